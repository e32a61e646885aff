/*
 * Shows a screen made only of the activity_addtext_edit_content layout, with no further logic
 * attached.
 */
package mobi.alriro.textsticker.newText;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import mobi.alriro.textsticker.R;

/**
 * 编辑文字界面
 */
public class AddtextEditContentActivity extends AppCompatActivity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addtext_edit_content);
    }
}

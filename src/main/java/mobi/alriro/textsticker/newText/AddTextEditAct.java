/*
 * Text-entry screen for a sticker, with a plain mode over a background image and a "snap" mode
 * with a horizontal emoji strip. onCreate reads the intent extras that initView depends on
 * (content, size, isSnap, type), and only then builds the views. The caller must set the static
 * snapBitmap before starting the screen. A HeightProvider reports keyboard height: a shown
 * keyboard resizes the input panels, and hiding it acts like confirm. sendText either starts
 * AddTextActivity for new text or posts an EventBus map for an existing sticker position, then
 * closes.
 */
package mobi.alriro.textsticker.newText;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.StatusBarUtils;

import app.base.activity.PatternCatalog;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mobi.alriro.textsticker.R;

import org.greenrobot.eventbus.EventBus;

public class AddTextEditAct extends PatternCatalog{

    private ImageView editIv;
    private LinearLayout editRoot ;
    private EditText editText ;
    private ImageView closeButton ;
    private ImageView okButton ;
    public String content ;

    private EditText snapEditText;

    private RelativeLayout snapRoot;
    private ImageView snapOkButton;
    public int height ;
    public int width ;
    public long lastClickTime;
    private RecyclerView emojiList;
    /**
     * Intent and event key for the text being edited.
     */
    public static String EXTRA_EDIT_CONTENT = "edit_content";
    /**
     * Intent and event key for the sticker being edited. A value of -1, the default, means a new
     * sticker.
     */
    public static String EXTRA_STICKER_POSITION = "sticker_position";
    private String[] emojis;
    public int statusBarHeight;
    public int keyboardHeight;

    private void initView(){
        editIv = findViewById(R.id.addtext_edit_iv);
        // Mirrors the background image horizontally when AppUtils.isRunning and the "type" extra
        // are both true.
        if(AppUtils.isRunning&&typeFlag){
            editIv.setScaleX(-1f);
        }
        editText = findViewById(R.id.addtext_edit);
        editRoot = findViewById(R.id.addtext_edit_root);
        closeButton = findViewById(R.id.addtext_close);
        okButton = findViewById(R.id.addtext_ok);
        snapEditText = findViewById(R.id.edit_tag_text);
        emojiList = findViewById(R.id.myrec);
        snapOkButton = findViewById(R.id.snap_edit_ok2);
        snapRoot = findViewById(R.id.snap_rootview);
        RelativeLayout editrelativeLayout = findViewById(R.id.edit_text_rootview);


        snapOkButton.setImageResource(R.drawable.img_enter);
        closeButton.setImageResource(R.drawable.close_white_new);
        okButton.setImageResource(R.drawable.img_enter);

        snapOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendText(snapEditText.getText().toString().trim());
            }
        });
        // snapBitmap is static and read here, so it must be set before this activity starts.
        editIv.setImageBitmap(snapBitmap);
        // Exactly one panel is visible, and the matching EditText receives the initial text and
        // focus.
        editRoot.setVisibility(isSnap?View.GONE:View.VISIBLE);
        snapRoot.setVisibility(isSnap?View.VISIBLE:View.GONE);
        if(isSnap){
            snapEditText.setText(content);
            snapEditText.setFocusable(true);
            snapEditText.setFocusableInTouchMode(true);
            snapEditText.requestFocus();
        }else {
            editText.setText(content);
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
        }

        // Keeps the soft keyboard open on entry so HeightProvider can measure it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendText(editText.getText().toString().trim());
            }
        });
        // Registers the same finish action again, replacing the earlier listener.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        heightProvider = new HeightProvider(this).show().setHeightListener(new HeightProvider.HeightListener() {
            private boolean keyboardShown;

            @Override
            public void onHeightChanged(int keyboardHeight) {
               if (keyboardHeight > 0) {
                   keyboardShown = true;
                   keyBoardShow(keyboardHeight);
               } else if (keyboardShown) {
                   keyboardShown = false;
                   keyBoardHide();
               }
            }

            private void keyBoardHide() {
               // Closing the keyboard submits the text of whichever panel is active.
               if(isSnap){
                   sendText(snapEditText.getText().toString().trim());
               }else {
                   sendText(editText.getText().toString().trim());
               }

            }

            private void keyBoardShow(int keyboardHeight) {
                ViewGroup.LayoutParams layoutParams = editRoot.getLayoutParams();
                // Panel height is the keyboard plus the status bar padding, e.g. 800 + 60 = 860
                // px. The same params object is applied to both panels.
                layoutParams.height  =  AddTextEditAct.this.keyboardHeight = keyboardHeight+statusBarHeight;
                editRoot.setLayoutParams(layoutParams);
                snapRoot.setLayoutParams(layoutParams);
            }
        });
        adapter = new EmojiAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        emojiList.setLayoutManager(linearLayoutManager);
        adapter.setClickListener(new MyOnClick() {
            @Override
            public void onItemClick(int position) {
               // Refuses to add an emoji once the snap text is longer than 28 UTF-16 units. An
               // emoji may add two units.
               if(snapEditText.getText().length()>28){
                   Toast.makeText(AddTextEditAct.this,getResources().getString(R.string.numtoast),Toast.LENGTH_SHORT).show();
               }else {
                   snapEditText.append(decodeUnicode(emojis[position]));
               }

            }
        });
        emojiList.setAdapter(adapter);
    }
    public EmojiAdapter adapter;
    public HeightProvider heightProvider;

    /**
     * 发送确认输入文本
     */
    private void sendText(String text) {
        // Drops calls within 1000 ms of the last one, so the confirm button and the keyboard-hide
        // path cannot submit twice.
        long currentTime = System.currentTimeMillis();
        if ((currentTime - lastClickTime) < 1000) {
            return;
        }
        lastClickTime = currentTime;
        int stickerPosition = getIntent().getIntExtra(EXTRA_STICKER_POSITION, -1);
        // New text that is empty just closes with no animation.
        if (stickerPosition == -1 && TextUtils.isEmpty(text)) {
            finish();
            overridePendingTransition(0, 0);
        } else {
            // New non-empty text opens AddTextActivity, forwarding the text, size, type flag and
            // mode.
            if (stickerPosition == -1) {
                if(!TextUtils.isEmpty(text)){
                    Intent intent = new Intent(AddTextEditAct.this, AddTextActivity.class);
                    intent.putExtra(EXTRA_EDIT_CONTENT, text);
                    intent.putExtra("width", width);
                    intent.putExtra("height", height);
                    intent.putExtra("type", typeFlag);
                    intent.putExtra("isSnap", isSnap);
                    startActivity(intent);
                }

            } else {
                // An existing sticker is updated through EventBus with type "add_text", even when
                // the text is empty.
                Map<String, Object> eventMap = new HashMap<String, Object>();
                eventMap.put("type", "add_text");
                eventMap.put(EXTRA_EDIT_CONTENT, text);
                eventMap.put(EXTRA_STICKER_POSITION, stickerPosition);
                EventBus.getDefault().post(eventMap);
            }
            finish();
            overridePendingTransition(R.anim.animation_enter_alpha,R.anim.animation_end_alpha);
        }
    }
    public boolean isSnap;
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.animation_enter_alpha,R.anim.animation_end_alpha);
    }
    public static Bitmap snapBitmap;
    private boolean typeFlag;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addtext_edit_layout);
        content = getIntent().getStringExtra( AddTextEditAct.EXTRA_EDIT_CONTENT);
        height = getIntent().getIntExtra("height",0);
        width  = getIntent().getIntExtra("width",0);
        // Snap mode is the default when the extra is absent.
        isSnap = getIntent().getBooleanExtra("isSnap",true);
        // statusBarHeight stays 0 unless the status bar is padded, and it feeds the panel height
        // in keyBoardShow.
        if(StatusBarUtils.shouldPadStatusBar(this)){
            statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
            StatusBarUtils.setStatusBarStyle(this, false, true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 设置颜色
            getWindow().setNavigationBarColor(Color.BLACK);
        }
        emojis = getResources().getStringArray(R.array.myemoji);
        typeFlag = getIntent().getBooleanExtra("type",false);
        initView();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the measuring popup so it does not outlive the activity window.
        heightProvider.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows the strings from the emoji array after decoding their escapes. A click reports the
     * bound position to clickListener.
     */
    class EmojiAdapter extends RecyclerView.Adapter<EmojiAdapter.ViewHolder> {
        private Context context;

        MyOnClick clickListener;

        public EmojiAdapter(Context context) {
            this.context = context;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.titleText.setText(decodeUnicode(emojis[position]));
            // A listener is attached only if one was set before binding. initView sets it before
            // attaching the adapter.
            if (clickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clickListener.onItemClick(position);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return emojis.length;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = View.inflate(context, R.layout.item_user, null);
            return new ViewHolder(view);
        }

        public void setClickListener(MyOnClick onClick) {
            this.clickListener = onClick;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView titleText;


            public ViewHolder(View itemView) {
                super(itemView);
                titleText = itemView.findViewById(R.id.txt_user_name);
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            }
        }
    }

    public interface MyOnClick {
        void onItemClick(int position);
    }

    public static String decodeUnicode(String theString) {
        String regex = "(\\\\u(\\p{XDigit}{4}))";
        Pattern p = Pattern.compile(regex);

        Matcher m = p.matcher(theString);

        while (m.find()) {
            int num = Integer.parseInt(m.group(2), 16);
            char ch = (char) num;
            theString = theString.replace(m.group(1), ch + "");
        }
        return theString;
    }


}

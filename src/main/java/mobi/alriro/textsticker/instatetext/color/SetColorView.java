/*
 * A tabbed container with three colour panels for text, background and outline, which share one
 * TextFixedView. The tabs and panels arrays line up by index 0 to 2, and selectTab shows one panel
 * and highlights its tab. The panels are built only in setTextDrawer, so panels is null until then
 * and tab clicks need that call first. Static titles and the static chooseColorListener are set
 * from outside. The child panels use that listener to ask for tabs 3 and 4.
 */
package mobi.alriro.textsticker.instatetext.color;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import midatix.github.com.base_libs.Utils.AppUtils;

import mobi.alriro.textsticker.R;
import mobi.alriro.textsticker.instatetext.edit.TextFixedView;

public class SetColorView extends RelativeLayout {

    private TextView textTab, backgroundTab, outlineTab;
    private RelativeLayout menuParent;
    private BcColorView bcColorView;

    /**
     * Read once, in initViews, so they must be assigned before the view is inflated.
     */
    public static String textTabTitle;
    public static String backgroundTabTitle;
    public static String outlineTabTitle;

    private OutlineColor outlineColorView;
    private TextColorView textColorView;

    private View[] panels;
    private TextView[] tabs;

    private TextFixedView textFixedView;

    public SetColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }



    private void createPanels() {
        textColorView = new TextColorView(getContext());
        bcColorView = new BcColorView(getContext());
        outlineColorView = new OutlineColor(getContext());



        // Each panel syncs its controls from the view here, before it is added to the layout.
        textColorView.setTextFixedView(textFixedView);
        bcColorView.setTextFixedView(textFixedView);
        outlineColorView.setTextFixedView(textFixedView);

        menuParent.addView(textColorView);
        menuParent.addView(bcColorView);
        menuParent.addView(outlineColorView);

        // The order must match the tabs array, since selectTab pairs panels[i] with tabs[i].
        panels = new View[]{textColorView, bcColorView, outlineColorView,};
    }

    /**
     * Shows only the panel at index and hides the rest. An index outside 0 to 2 hides all three.
     */
    private void selectTab(int index) {
        for (int i = 0; i < panels.length; i++) {
            if (i == index) {
                panels[i].setVisibility(View.VISIBLE);
                tabs[i].setBackgroundResource(R.drawable.shape_settv);
                tabs[i].setTextColor(Color.WHITE);
            } else {
                panels[i].setVisibility(View.GONE);
                tabs[i].setBackgroundResource(0);
                // A semi-transparent white for the tabs that are not selected.
                tabs[i].setTextColor(Color.parseColor("#55ffffff"));
            }
        }
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.setcolorlayout, this, true);

        textTab = findViewById(R.id.tvt);
        backgroundTab = findViewById(R.id.tvb);
        outlineTab = findViewById(R.id.tvo);

        menuParent = findViewById(R.id.menuparent);

        tabs = new TextView[]{textTab, backgroundTab, outlineTab};

        bindTabClicks();

        textTab.setText(textTabTitle);
        backgroundTab.setText(backgroundTabTitle);
        outlineTab.setText(outlineTabTitle);

        textTab.setTypeface(AppUtils.mainTypeface);
        backgroundTab.setTypeface(AppUtils.mainTypeface);
        outlineTab.setTypeface(AppUtils.mainTypeface);
    }

    private void bindTabClicks() {
        textTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(0);
            }
        });
        backgroundTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(1);
            }
        });
        outlineTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(2);
            }
        });
    }


    /**
     * Static and shared by all instances and panels. The last setChooseColor call wins.
     */
    public static ChooseColor chooseColorListener;

    public static void setChooseColor(ChooseColor chooseColor) {
        chooseColorListener = chooseColor;
    }

    /**
     * Each call builds a fresh set of three panels bound to this view, adds them to menuParent,
     * opens the text tab and passes the shadow layer to the text panel.
     */
    public void setTextDrawer(TextFixedView textFixedView) {
        this.textFixedView = textFixedView;
        createPanels();
        selectTab(0);
        textColorView.setShadowPosition(textFixedView.getPaintShadowLayer());
    }
}

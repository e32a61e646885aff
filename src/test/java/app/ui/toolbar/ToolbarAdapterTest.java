/*
 * Drives a ToolbarAdapter over four tools inside the editor's own collage_toolbar list and checks
 * what each bound item shows. show passes the same icons and labels for both sets, tool_select,
 * and 1. layout then forces a synchronous 2000 by 200 pass so every item has a holder. Each test
 * changes one adapter state and runs layout again. It then reads icon resource ids through the
 * drawable shadow, icon alpha, container width, badge visibility or label colour.
 */
package app.ui.toolbar;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.collage.main.ui.ToolKeys;
import app.recycler.ItemClickListener;
import mobi.alriro.common.R;
import mobi.alriro.common.activity.TemplateCollageActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher's toolbar adapter over a set of tools with the labels it treats specially.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolbarAdapterTest {
    /**
     * Index 3 is the pro tool with the tool_pro icon, and several tests check that last item in
     * particular.
     */
    private final int[] icons = {R.drawable.preset_icon_first, R.drawable.preset_icon_second,
            R.drawable.preset_icon_third, R.drawable.tool_pro};
    /**
     * The labels come from ToolKeys. The tests show the PATTERN item at 0 collapsing and the
     * PRO_TOOL item at 3 staying bright in pro mode.
     */
    private final String[] labels = {ToolKeys.PATTERN, ToolKeys.TEXT, ToolKeys.NEON, ToolKeys.PRO_TOOL};
    private TemplateCollageActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(TemplateCollageActivity.class).setup().get();
        // Reuses the list already in the activity's layout, so the adapter is checked in its real
        // container.
        list = activity.findViewById(R.id.collage_toolbar);
    }

    private ToolbarAdapter show(boolean useAlt) {
        return show(useAlt, null);
    }

    private ToolbarAdapter show(boolean useAlt, ItemClickListener listener) {
        ToolbarAdapter adapter = new ToolbarAdapter(activity, icons, labels, R.drawable.tool_select, icons, labels, useAlt, 1);
        adapter.setItemClickListener(listener);
        list.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        list.setAdapter(adapter);
        layout();
        return adapter;
    }

    private void layout() {
        // Runs pending main-looper work, then measures and lays out by hand so all four items are
        // bound without a real window.
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 200);
    }

    private View item(int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private int icon(int position) {
        ImageView icon = item(position).findViewById(R.id.tool_icon);
        // getCreatedFromResId gives the drawable resource the icon was loaded from, so icons are
        // compared by id and not by pixels.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void clicksReachTheListener() {
        final List<Integer> clicked = new ArrayList<>();
        show(true, new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                clicked.add(position);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        item(2).performClick();
        item(0).performClick();
        // Clicks reach the listener in the order they were made, with their adapter positions.
        assertEquals("[2, 0]", clicked.toString());
    }

    @Test
    public void proModeDimsAllButTheProTool() {
        ToolbarAdapter adapter = show(true);
        // In the mode set by setAltIcons(true), every item except the pro tool is drawn at 0.4
        // alpha; setAltIcons(false) restores full alpha.
        adapter.setAltIcons(icons, true);
        layout();
        assertEquals(0.4f, item(0).findViewById(R.id.tool_icon).getAlpha(), 0f);
        assertEquals(1f, item(3).findViewById(R.id.tool_icon).getAlpha(), 0f);
        adapter.setAltIcons(icons, false);
        layout();
        assertEquals(1f, item(0).findViewById(R.id.tool_icon).getAlpha(), 0f);
    }

    @Test
    public void lockShowsOnTheLastItem() {
        ToolbarAdapter adapter = show(true);
        // The lock icon replaces the last item's icon only while it is visible; hiding it brings
        // tool_pro back.
        adapter.setLockIcon(R.drawable.tool_lock);
        adapter.setLockVisible(true);
        layout();
        assertEquals(R.drawable.tool_lock, icon(3));
        adapter.setLockVisible(false);
        layout();
        assertEquals(R.drawable.tool_pro, icon(3));
    }

    @Test
    public void toggleDisabledCollapsesThePatternToolAndBack() {
        ToolbarAdapter adapter = show(true);
        // The first toggle sets the pattern tool's container width to 0 while the others keep 66
        // dp; a second toggle restores it.
        adapter.toggleDisabled();
        layout();
        ViewGroup.LayoutParams params = item(0).findViewById(R.id.tool_container).getLayoutParams();
        assertEquals(0, params.width);
        // Density is truncated before multiplying, so the expected width is 66 times the
        // whole-number density.
        assertEquals(66 * (int) activity.getResources().getDisplayMetrics().density,
                item(1).findViewById(R.id.tool_container).getLayoutParams().width);
        adapter.toggleDisabled();
        layout();
        assertEquals(66 * (int) activity.getResources().getDisplayMetrics().density,
                item(0).findViewById(R.id.tool_container).getLayoutParams().width);
    }

    @Test
    public void newBadgesFollowTheStoredFlags() {
        // Only the pattern flag is stored, and it is true. Item 2 still shows a badge with no
        // stored flag while item 1 does not, so the default differs by tool.
        activity.getSharedPreferences("bottom_" + TemplateCollageActivity.version, Context.MODE_PRIVATE)
                .edit().putBoolean("pattern_" + TemplateCollageActivity.version, true).apply();
        show(true);
        assertEquals(View.VISIBLE, item(0).findViewById(R.id.tool_badge).getVisibility());
        assertEquals(View.INVISIBLE, item(1).findViewById(R.id.tool_badge).getVisibility());
        assertEquals(View.VISIBLE, item(2).findViewById(R.id.tool_badge).getVisibility());
    }

    @Test
    public void plainSetTogglesItsLastItemInModeOne() {
        // With useAlt false the plain set is shown. Its last item starts as tool_pro, and
        // setSelectedFlag(true) swaps it for tool_select with a white label.
        ToolbarAdapter adapter = show(false);
        assertEquals(R.drawable.tool_pro, icon(3));
        adapter.setSelectedFlag(true);
        layout();
        assertEquals(R.drawable.tool_select, icon(3));
        assertEquals(0xffffffff, ((TextView) item(3).findViewById(R.id.tool_label)).getCurrentTextColor());
    }
}

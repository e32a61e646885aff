/*
 * Shows saved DIY stickers in a three-column grid where the first tile adds a new sticker and
 * every other tile returns the chosen sticker's path. Adding opens the gallery, loads the picked
 * image with Glide into a hidden view to check that it decodes, then starts NewCutoutActivity, and
 * the path it returns is handed back. Picks are returned through setDataResult as a string list
 * under "data"; the close tap and back key return DIY_CLOSE instead. Scroll callbacks set the
 * static AppUtils.isEnabled, which decides whether a scroll gesture on the grid closes the screen.
 */
package midatix.github.com.diy_sticker;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import midatix.github.com.base_libs.Utils.RemoteConfigStore;
import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.diy_sticker.adapter.DiyStickerRecyAdapter;
import midatix.github.com.diy_sticker.slide.OnVerticalScrollListener;
import midatix.github.com.diy_sticker.slide.RecyclerItemClickListener;

import app.image.AssetImageRes;
import app.base.activity.PatternCatalog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewDiystickerActivity extends PatternCatalog {


    /**
     * REQUESTDIYSTICKER and GETPICTURE are both 0; the gallery request uses GETPICTURE and the
     * cutout request uses 0x1024.
     */
    public static final int REQUESTDIYSTICKER = 0;
    public static final int DIY_CLOSE = 1044;
    public static final int GETPICTURE = 0;
    private FrameLayout contentPanel;
    /**
     * Paths handed back to the caller; each shown path adds at most one entry and then finishes.
     */
    private ArrayList<String> returndatas = new ArrayList<>();
    private ImageView diysicker_topline;
    private RecyclerView diysicker_grid;
    private View diysticker_init;
    private DiyStickerRecyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already in place when the base class's
        // onCreate runs.
        mIsTranslucentActivity = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ds_activity_diy_sicker);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.BLACK);
        }
        // Stores false under ISSHOWDIY in the settings store each time the screen opens.
        RemoteConfigStore.put(this, RemoteConfigStore.settingStore, RemoteConfigStore.PrefKey.ISSHOWDIY, false);
        initview();
        initdata();
        initRcySlide();

    }


    private void initRcySlide() {
        diysicker_grid.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {

            }

            @Override
            public void onLongClick(View view, int position) {

            }

            @Override
            public void onScroll(View v, int position) {
                // The screen closes with the quick slide-down animation only while isEnabled is
                // true.
                if (AppUtils.isEnabled) {
                    NewDiystickerActivity.this.finish();
                    overridePendingTransition(0, R.anim.down_hide_anim_quick);
                }
            }
        }));

        diysicker_grid.addOnScrollListener(new OnVerticalScrollListener() {
            @Override
            public void onScrolledDown() {
                super.onScrolledDown();
                // Any scroll away from the top disables gesture closing until onScrolledToTop sets
                // isEnabled again.
                AppUtils.isEnabled = false;

            }

            @Override
            public void onScrolledToTop() {
                super.onScrolledToTop();
                // isEnabled turns true 100 ms after the list reaches the top, set on the main
                // thread and only if the list is still at the top then.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(100);
                            diysicker_grid.post(new Runnable() {
                                @Override
                                public void run() {
                                    // isEnabled is set 100 ms after the top is reached, on the
                                    // main thread, and is true only if the list still cannot
                                    // scroll up.
                                    AppUtils.isEnabled = !diysicker_grid.canScrollVertically(-1);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }

            @Override
            public void onScrolledToBottom() {
                super.onScrolledToBottom();
                AppUtils.isEnabled = false;
            }

            @Override
            public void onScrolledUp() {
                super.onScrolledUp();
                AppUtils.isEnabled = false;
            }
        });

    }

    private void initdata() {
        adapter = new DiyStickerRecyAdapter(this);
        // Adapter position 0 is the add tile, so stickers sit one position later than their index.
        diysicker_grid.setLayoutManager(new GridLayoutManager(this, 3));
        diysicker_grid.setAdapter(adapter);

        adapter.setOnItemMessageListener(new DiyStickerRecyAdapter.OnItemMessageListener() {
            @Override
            public void onItemMessageClick(int total) {
                // The adapter reports its sticker count, and the empty-state view is shown only
                // when that count is 0.
                if (total == 0) {
                    diysticker_init.setVisibility(View.VISIBLE);
                } else {
                    diysticker_init.setVisibility(View.GONE);
                }
            }
        });
        adapter.setOnItemClickListener(new DiyStickerRecyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    addNewItem();
                } else {
                    //非删除模式存返回集合
                    if (!adapter.isDeleteMode()) {
                        // Position p maps to sticker p - 1, so position 3 picks index 2; an
                        // out-of-range index adds nothing, but setDataResult still returns the
                        // list.
                        int index = position - 1;
                        if (index < adapter.getStickers().size()) {

                            String imageFileName = adapter.getStickers().get(index).getImageFileName();
                            // The "_small" part is removed from the stored file name before it is
                            // returned.
                            returndatas.add(imageFileName.replace("_small", ""));
                        }
                        setDataResult();
                    }
                }
            }
        });

        adapter.setOnItemLongClickListener(new DiyStickerRecyAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                // A long press toggles delete mode; while it is on, tapping a sticker returns
                // nothing.
                adapter.setDeleteMode(!adapter.isDeleteMode());

            }
        });


    }

    private void initview() {
        contentPanel = this.findViewById(R.id.contentPanel);
        diysicker_topline = this.findViewById(R.id.diysicker_topline);
        diysicker_grid = this.findViewById(R.id.diysicker_grid);
        diysticker_init = this.findViewById(R.id.diysticker_init);

        diysticker_init.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addNewItem();
            }
        });

        diysicker_topline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });


    }

    private void closeActivity() {
        //返回个值表示被关闭
        setResult(DIY_CLOSE);
        finish();
        overridePendingTransition(0, R.anim.down_hide_anim_quick);
    }

    private void addNewItem() {
        try {
            // Any exception from starting the picker, such as having no app that handles the pick,
            // is printed and ignored.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, GETPICTURE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both branches check only for non-null data and the request code; resultCode is not
        // checked.
        if (data != null && requestCode == GETPICTURE) {
            final Uri uri = data.getData();
            // The load targets the hidden nullimg_test view, so the cutout screen opens only once
            // the picked image has loaded.
            RequestBuilder<Drawable> drawableRequestBuilder = Glide.with(getApplicationContext()).load(uri);
            drawableRequestBuilder.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // The toast appears only when the exception carries a message; returning false
                    // lets Glide continue its normal handling.
                    if (e != null && e.getMessage() != null) {
                        Toast.makeText(getApplicationContext(), getText(R.string.imgload_faile), Toast.LENGTH_SHORT).show();
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    Intent intent = new Intent(getApplicationContext(), NewCutoutActivity.class);
                    intent.putExtra("uri", uri.toString());
                    intent.putExtra("type", NewCutoutActivity.DIY.DIY.name());
                    // The saved path comes back in the 0x1024 branch below under "data".
                    startActivityForResult(intent, 0x1024);

                    return false;
                }
            });

            drawableRequestBuilder.into((ImageView) findViewById(R.id.nullimg_test));

        } else if (data != null && requestCode == 0x1024) {
            returndatas.add(data.getStringExtra("data"));
            setDataResult();
        }

    }


    protected void openActivity(List<String> datas, Map<String, AssetImageRes> imgs) {
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The empty-state view is refreshed on each resume from the adapter's sticker count.
        if (adapter.getStickers().size() == 0) {
            diysticker_init.setVisibility(View.VISIBLE);
        } else {
            diysticker_init.setVisibility(View.GONE);
        }
    }

    //完成设置返回
    public void setDataResult() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("data", returndatas);
        // A pick is returned under RESULT_CANCELED with the list in "data", so callers tell a pick
        // apart from a close by the DIY_CLOSE code.
        setResult(RESULT_CANCELED, intent);
        finish();
        overridePendingTransition(0, R.anim.down_hide_anim_quick);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back behaves like the close tap and is always consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeActivity();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}

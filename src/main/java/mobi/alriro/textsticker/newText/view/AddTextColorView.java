/*
 * Builds a color panel for styled text, where four radio tabs (text, background, outline, shadow)
 * change what two horizontal lists show and what the shared seek bar controls. initViews inflates
 * the layout and finds the views, then initLists builds the bean lists and adapters, then
 * setListeners wires the clicks; each step reads fields set by the one before, so this order is
 * needed. Selections and slider moves are sent to one onColorItemClick listener, while the view
 * keeps the selected flags in the bean lists and remembers text alpha, background alpha and
 * outline size so that each tab can restore its slider. editMode holds the active tab and decides
 * what the main seek bar reports.
 */
package mobi.alriro.textsticker.newText.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.LinearGradient;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import midatix.github.com.base_libs.Utils.AppUtils;

import util.debug.log.DebugLog;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import mobi.alriro.textsticker.R;
import mobi.alriro.textsticker.newText.adapter.TextColorListAdapter;
import mobi.alriro.textsticker.newText.adapter.TextTTTListAdapter;
import mobi.alriro.textsticker.newText.bean.TextColorBean;
import mobi.alriro.textsticker.newText.bean.TextTTTBean;
import mobi.alriro.textsticker.newText.mange.TextTTTManager;

public class AddTextColorView extends RelativeLayout {
	/**
	 * colorList shows the plain colors of the active tab; colorList2 shows gradients on the text
	 * tab and textures on the background tab, and is hidden on the outline and shadow tabs.
	 */
	private RecyclerView colorList, colorList2;
	public RadioButton textButton;
	private RadioButton bgButton;
	private RadioButton outlineButton;
	private RadioButton shadowButton;
	/**
	 * Shared slider that sets alpha on the text and background tabs and outline size on the
	 * outline tab; it is hidden on the shadow tab, which uses the four shadow bars instead.
	 */
	public AddTextSeekBarView seekBar;
	public AddTextSeekBarView shadowBlurBar;
	public AddTextSeekBarView shadowAlphaBar;
	public AddTextSeekBarView shadowDistanceBar;
	public AddTextSeekBarView shadowAngleBar;
	public LinearLayout shadowMenu;

	/**
	 * All six adapters are built once in initLists, and tab clicks only swap which adapter each
	 * list shows, so selection flags stay in the beans across tab changes.
	 */
	public TextColorListAdapter textAdapter, bgColorAdapter, bgTextureAdapter, outlineAdapter, shadowAdapter, gradientAdapter;
	public List<TextColorBean> textColors;
	public List<TextColorBean> gradientColors;
	public List<TextColorBean> outlineColors;
	public List<TextColorBean> shadowColors;

	public List<TextColorBean> bgColors;
	public List<TextColorBean> bgTextures;
	/**
	 * One palette feeds the text, background, outline and shadow lists; the last three put a
	 * placeholder first, so their positions are one higher than the index in this array.
	 */
	public String[] presetColors = {"#ffffff", "#bbbbbb", "#4e4e4e", "#212121", "#000000", "#fed8cd",
			"#f8aa9d", "#ed5c61", "#cb3244", "#cd181f", "#fe0000", "#fef0c9", "#fde372", "#f1af59", "#fb803d", "#ee3f10",
			"#fff1f1", "#fee1e5", "#fda4b8", "#ff68a3", "#fa2c77", "#e7d4e7", "#d2a6d7", "#b966ae", "#a43b8f", "#65228c",
			"#98d2f8", "#81adea", "#2861a8", "#0f2e89", "#161982", "#a5e7f7", "#7be3fe", "#00b1cf", "#058bc0", "#08457e",
			"#deefe9", "#b2d0c4", "#4db09e", "#20897b", "#0e664e", "#d2e4a6", "#aace88", "#a4af39", "#6e822b", "#366231",
			"#e4d8c0", "#d5c391", "#a3815b", "#73472c", "#3e3129"};

	/**
	 * Each pair becomes one gradient entry and is stored after all pattern entries in
	 * gradientColors.
	 */
	private String[][] gradientPairs = {{"#724BCA", "#FFAEE8"}, {"#FFF4C8", "#FFA8FF"}, {"#FA709A", "#FEE140"}, {"#A5C0EE", "#FBC5EC"},
			{"#93BCFF", "#C5FFFA"}, {"#A6C0FE", "#F68084"}, {"#F7CE68", "#FBAB7E"}, {"#D1FDFF", "#FDDB92"}, {"#FFFB92", "#93FFC4"},
			{"#C856FF", "#FF61A4"}, {"#C7EAFD", "#E8198B"}, {"#FFA9A9", "#3B41C5"}, {"#EDFFEC", "#A5EAD9"}, {"#92FE9D", "#00C9FF"},
			{"#FF4D1B", "#FFF42A"}, {"#21D4FD", "#B721FF"}, {"#FFF1EB", "#ACE0F9"}, {"#F794A4", "#FDD6BD"}, {"#24D292", "#D558C8"},
			{"#B3FFAB", "#12FFF7"}, {"#FE4A7D", "#FFC898"}, {"#50CC7F", "#F5D100"}, {"#C9FFBF", "#FFAFBD"}, {"#FFB500", "#F628CA"},
			{"#6713D2", "#CC208E"}, {"#00DBDE", "#FC00FF"}, {"#FBFCDB", "#E9DEFA"}, {"#AABBC8", "#6791A0"}, {"#FA8EAB", "#FA8EAB"},
			{"#FFA8A8", "#CA3169"}};
	/**
	 * Rows differ in length (three, three, two, two and nine colors), and each row goes whole to
	 * onPatternSelected.
	 */
	public String[][] patternColors = {{"#FFE0AC", "#FFACB7", "#6886C5"}, {"#A9EEE6", "#FEFAEC", "#F9A1BC"}, {"#1C1D1E", "#E7D5B9"},
			{"#FF5858", "#303841"},
			{"#FD4A4A", "#4E72F4", "#78FF56", "#FF8F4A", "#65DAE9", "#F35CDC", "#F5D552", "#FD4A4A", "#4E72F4"}};

	/**
	 * Read with the same index as patternColors in initLists, so it needs at least as many entries
	 * as that array (both have five).
	 */
	public int[] jumpColorIcons = {R.drawable.jump_color_2, R.drawable.jump_color_3, R.drawable.jump_color_4,
			R.drawable.jump_color_5, R.drawable.jump_color_1,};


	public List<TextTTTBean> tttBeans;
	private RecyclerView tttList;
	public TextTTTListAdapter tttAdapter;

	/**
	 * Only the AttributeSet constructor exists, so the view is created by layout inflation; the
	 * slider is enabled after initViews because the text tab is the starting tab.
	 */
	public AddTextColorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
		seekBar.setEnable(true);
	}

	/**
	 * The first patternColors.length entries are patterns and the rest are gradients. Tapping a
	 * gradient that is already selected changes only its type; tapping a new gradient or pattern
	 * makes it the single selected item across the gradient and text lists.
	 */
	private void selectGradient(final int i) {
		final TextColorBean colorBean = gradientColors.get(i);
		if (!colorBean.isPattern) {
			if (colorBean.selected) {
				// Tapping the selected gradient again cycles its type through 0..3
				colorBean.gradientType += 1;
				// Example: type 3 becomes 4, which wraps to 0, so types run 0, 1, 2, 3 in turn.
				if (colorBean.gradientType == 4) {
					colorBean.gradientType = 0;
				}
				gradientAdapter.notifyDataSetChanged();

				// The callback is posted to the list's message queue, so it runs on the UI thread
				// after this click handler returns and after the refresh request above.
				colorList2.post(new Runnable() {
					@Override
					public void run() {
						colorItemListener.onGradientSelected(colorBean.gradientType, colorBean.colors, colorBean.shader, i);
					}
				});
				return;
			} else {
				// The listener gets the entry's current type before the shared code below clears
				// the other flags.
				colorItemListener.onGradientSelected(colorBean.gradientType, colorBean.colors, colorBean.shader, i);
			}


		} else {
			// Tapping a pattern that is already selected does nothing and sends no callback.
			if (colorBean.selected) {
				return;
			}
			// Every entry, this pattern included, goes back to type 1, so a gradient picked later
			// starts from that type.
			for (TextColorBean bean : gradientColors) {
				bean.gradientType = 1;
			}
			colorItemListener.onPatternSelected(colorBean.colors, i);

		}
		// Text colors are cleared as well, because a plain text color and a gradient or pattern
		// can't both be active.
		for (TextColorBean bean : gradientColors) {
			bean.selected = false;
		}
		for (TextColorBean bean : textColors) {
			bean.selected = false;
		}
		colorBean.selected = true;
		gradientAdapter.notifyDataSetChanged();
		textAdapter.notifyDataSetChanged();
	}

	/**
	 * A repeat tap on the selected color returns early without a callback. Otherwise the gradient
	 * list is cleared and its types reset to 1, so only one of the two text lists shows a
	 * selection.
	 */
	private void selectTextColor(int i) {
		TextColorBean colorBean = textColors.get(i);
		if (colorBean.selected) {
			return;
		}

		for (TextColorBean bean : textColors) {
			bean.selected = false;
		}
		for (TextColorBean bean : gradientColors) {
			bean.selected = false;
			bean.gradientType = 1;
		}
		colorBean.selected = true;

		colorItemListener.onTextColorSelected(colorBean.color, i);
		textAdapter.notifyDataSetChanged();
		gradientAdapter.notifyDataSetChanged();

	}


	/**
	 * Fills every bean list and adapter; only textAdapter, gradientAdapter and tttAdapter are
	 * attached here, while the background, outline and shadow adapters are attached later by the
	 * tab buttons.
	 */
	private void initLists() {
		textColors = new ArrayList<>();
		for (String s : presetColors) {
			textColors.add(new TextColorBean(s, false));
		}
		textAdapter = new TextColorListAdapter(getContext(), textColors);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		colorList.setLayoutManager(layoutManager);
		colorList.setAdapter(textAdapter);

		gradientColors = new ArrayList<>();
		for (int i = 0; i < patternColors.length; i++) {
			// Patterns go in first so that gradientColors.get(i) with i below patternColors.length
			// returns a pattern, which selectGradient relies on.
			TextColorBean colorBean = new TextColorBean(false, true, true, patternColors[i], 1);
			colorBean.bitmap = BitmapFactory.decodeResource(getResources(), jumpColorIcons[i]);
			gradientColors.add(colorBean);
		}

		for (String[] gradientPair : gradientPairs) {
			gradientColors.add(new TextColorBean(false, true, false, gradientPair, 1));
		}

		gradientAdapter = new TextColorListAdapter(getContext(), gradientColors);
		LinearLayoutManager gradientLayoutManager = new LinearLayoutManager(getContext());
		gradientLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		colorList2.setLayoutManager(gradientLayoutManager);
		colorList2.setAdapter(gradientAdapter);

		bgColors = new ArrayList<>();
		// The placeholder first entry has an empty color string; hasSelectedItem ignores it, so
		// picking it turns the slider off.
		bgColors.add(new TextColorBean("", true));
		for (String s : presetColors) {
			bgColors.add(new TextColorBean(s, false));
		}
		bgColorAdapter = new TextColorListAdapter(getContext(), bgColors);

		bgTextures = new ArrayList<>();
		try {
			AssetManager assetManager = getContext().getAssets();
			// The listing gives only the count; names are built as 1.jpg up to N.jpg, so the
			// folder must hold exactly those numbered files. An exception or OutOfMemoryError
			// stops the loop and keeps the textures loaded so far.
			String[] files = assetManager.list("text/bg_texture");
			for (int i = 0; i < files.length; i++) {
				String path = "text/bg_texture/" + (i + 1) + ".jpg";
				InputStream inputStream = assetManager.open(path);
				Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
				inputStream.close();
				bgTextures.add(new TextColorBean(false, bitmap, true, path));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}

		bgTextureAdapter = new TextColorListAdapter(getContext(), bgTextures);

		outlineColors = new ArrayList<>();
		outlineColors.add(new TextColorBean("", true));
		for (String s : presetColors) {
			outlineColors.add(new TextColorBean(s, false));
		}
		outlineAdapter = new TextColorListAdapter(getContext(), outlineColors);

		shadowColors = new ArrayList<>();
		shadowColors.add(new TextColorBean("", true));
		for (String s : presetColors) {
			shadowColors.add(new TextColorBean(s, false));
		}
		shadowAdapter = new TextColorListAdapter(getContext(), shadowColors);

		LinearLayoutManager tttManager = new LinearLayoutManager(getContext());
		tttManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		tttList.setLayoutManager(tttManager);
		// The adapter takes the list held by the TextTTTManager singleton, and click positions
		// index that same list.
		tttBeans = TextTTTManager.getInstance().getTTTBeans();
		tttAdapter = new TextTTTListAdapter(getContext(), tttBeans);
		tttList.setAdapter(tttAdapter);

	}

	/**
	 * Every handler calls colorItemListener without a null check, so setOnColorItemClick must run
	 * before the user touches the panel.
	 */
	private void setListeners() {
		textAdapter.setOnItemClickListener(new TextColorListAdapter.OnItemClickListener() {
			@Override
			public void itemClick(View view, int i) {
				DebugLog.log(" i  = " + i);
				selectTextColor(i);
				seekBar.setEnable(true);

			}
		});

		bgColorAdapter.setOnItemClickListener(new TextColorListAdapter.OnItemClickListener() {
			@Override
			public void itemClick(View view, int i) {
				// Colors and textures are cleared together because the background can use only one
				// of them at a time.
				for (TextColorBean bean : bgColors) {
					bean.selected = false;
				}
				for (TextColorBean bean : bgTextures) {
					bean.selected = false;
				}
				TextColorBean colorBean = bgColors.get(i);
				colorBean.selected = true;
				colorItemListener.onBgColorSelected(colorBean.color, i);
				bgColorAdapter.notifyDataSetChanged();
				bgTextureAdapter.notifyDataSetChanged();
				// The slider stays off when the placeholder at position 0 is picked.
				seekBar.setEnable(hasSelectedItem(bgColors));
			}
		});

		outlineAdapter.setOnItemClickListener(new TextColorListAdapter.OnItemClickListener() {
			@Override
			public void itemClick(View view, int i) {
				// Position 0 here is the placeholder, so selectedOutline is one higher than the
				// presetColors index.
				selectedOutline = i;
				for (TextColorBean bean : outlineColors) {
					bean.selected = false;
				}
				TextColorBean colorBean = outlineColors.get(i);
				colorBean.selected = true;
				colorItemListener.onOutlineColorSelected(colorBean.color, i);
				outlineAdapter.notifyDataSetChanged();
				seekBar.setEnable(hasSelectedItem(outlineColors));
			}
		});

		gradientAdapter.setOnItemClickListener(new TextColorListAdapter.OnItemClickListener() {
			@Override
			public void itemClick(View view, int i) {
				selectGradient(i);
				seekBar.setEnable(true);
			}
		});

		bgTextureAdapter.setOnItemClickListener(new TextColorListAdapter.OnItemClickListener() {
			@Override
			public void itemClick(View view, int i) {
				for (TextColorBean bean : bgColors) {
					bean.selected = false;
				}
				for (TextColorBean bean : bgTextures) {
					bean.selected = false;
				}
				TextColorBean colorBean = bgTextures.get(i);
				colorBean.selected = true;
				colorItemListener.onBgTextureSelected(colorBean.bitmap, i, colorBean.path);
				bgColorAdapter.notifyDataSetChanged();
				bgTextureAdapter.notifyDataSetChanged();
				seekBar.setEnable(true);
			}
		});

		// No branch handles MODE_SHADOW because that tab hides this slider. Each value is also
		// stored so that switching back to its tab restores the slider.
		seekBar.setOnSeekBarChangeListener(new AddTextSeekBarView.onSeekBarChangeListener() {
			@Override
			public void onProgress(int progress) {
				if (editMode == MODE_TEXT) {
					colorItemListener.onTextAlphaChanged(progress);
					textAlpha = progress;
				} else if (editMode == MODE_BACKGROUND) {
					colorItemListener.onBgAlphaChanged(progress);
					bgAlpha = progress;
				} else if (editMode == MODE_OUTLINE) {
					colorItemListener.onOutlineSizeChanged(progress);
					outlineSize = progress;
				}
			}
		});

		textButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				seekBar.setVisibility(VISIBLE);
				colorList.setVisibility(VISIBLE);
				seekBar.setIcon(R.drawable.opacity_select);
				seekBar.setText(R.string.brushsticker_alpha);
				editMode = MODE_TEXT;
				DebugLog.log("textAlpha = " + textAlpha);
				seekBar.setProgress(textAlpha);
				colorList.setAdapter(textAdapter);
				colorList2.setAdapter(gradientAdapter);
				colorList2.setVisibility(VISIBLE);
				shadowMenu.setVisibility(GONE);
				seekBar.setEnable(true);
			}
		});

		bgButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				seekBar.setVisibility(VISIBLE);
				colorList.setVisibility(VISIBLE);
				seekBar.setIcon(R.drawable.opacity_select);
				seekBar.setText(R.string.brushsticker_alpha);
				editMode = MODE_BACKGROUND;
				colorList2.setVisibility(VISIBLE);
				seekBar.setProgress(bgAlpha);
				colorList.setAdapter(bgColorAdapter);
				colorList2.setAdapter(bgTextureAdapter);
				shadowMenu.setVisibility(GONE);

				// The slider turns on if a real color or any texture is selected, and off when
				// only the placeholder or nothing is selected.
				boolean hasColor = hasSelectedItem(bgColors);
				if (hasColor) {
					seekBar.setEnable(true);
				} else {
					// The texture list has no placeholder, so its first entry counts too.
					boolean hasTexture = false;
					for (TextColorBean bean : bgTextures) {
						if (bean.selected) hasTexture = true;
					}
					if (hasTexture) {
						seekBar.setEnable(true);
					} else {
						if (!hasColor && !hasTexture) {
							seekBar.setEnable(false);
						}
					}
				}
			}
		});

		shadowButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				seekBar.setVisibility(GONE);
				colorList2.setVisibility(GONE);
				colorList.setVisibility(VISIBLE);
				colorList.setAdapter(shadowAdapter);
				editMode = MODE_SHADOW;
				shadowMenu.setVisibility(VISIBLE);

				// The shadow bars turn on only when a non-placeholder shadow color is selected.
				updateShadowEnable();
			}
		});

		shadowAdapter.setOnItemClickListener(new TextColorListAdapter.OnItemClickListener() {
			@Override
			public void itemClick(View view, int position) {
				// The callback runs before the repeat-tap check, so the listener hears every tap,
				// even on the color already selected.
				colorItemListener.onShadowColorSelected(position, shadowColors.get(position).color);
				TextColorBean textColorBean = shadowColors.get(position);
				if (textColorBean.selected) {
					return;
				}
				for (TextColorBean shadowColor : shadowColors) {
					shadowColor.selected = false;
				}
				textColorBean.selected = true;
				shadowAdapter.notifyDataSetChanged();
				updateShadowEnable();
			}
		});

		outlineButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				seekBar.setVisibility(VISIBLE);
				colorList.setVisibility(VISIBLE);
				seekBar.setIcon(R.drawable.add_text_size);
				seekBar.setText(R.string.pattern_size);
				editMode = MODE_OUTLINE;
				colorList2.setVisibility(GONE);
				seekBar.setProgress(outlineSize);
				colorList.setAdapter(outlineAdapter);
				shadowMenu.setVisibility(GONE);
				// Outline size has no meaning without an outline color, so the slider is enabled
				// only when a non-placeholder color is chosen.
				seekBar.setEnable(hasSelectedItem(outlineColors));
			}
		});

		shadowAngleBar.setOnSeekBarChangeListener(new AddTextSeekBarView.onSeekBarChangeListener() {
			@Override
			public void onProgress(int progress) {
				colorItemListener.onShadowAngleChanged(progress);
			}
		});

		shadowAlphaBar.setOnSeekBarChangeListener(new AddTextSeekBarView.onSeekBarChangeListener() {
			@Override
			public void onProgress(int progress) {
				colorItemListener.onShadowAlphaChanged(progress);
			}
		});

		shadowDistanceBar.setOnSeekBarChangeListener(new AddTextSeekBarView.onSeekBarChangeListener() {
			@Override
			public void onProgress(int progress) {
				colorItemListener.onShadowDistanceChanged(progress);
			}
		});

		shadowBlurBar.setOnSeekBarChangeListener(new AddTextSeekBarView.onSeekBarChangeListener() {
			@Override
			public void onProgress(int progress) {
				// A progress of 0 is dropped, so the listener only gets blur values of 1 to 100.
				if (progress < 1) return;
				colorItemListener.onShadowBlurChanged(progress);
			}
		});

		tttAdapter.setOnItemClickListener(new TextTTTListAdapter.OnItemClickListener() {
			@Override
			public void itemClick(View view, int position) {
				colorItemListener.onTttSelected(position, tttBeans.get(position));
			}
		});
	}

	/**
	 * Returns true if any bean other than the one at indexOf position 0 is selected. Position 0 is
	 * the placeholder in the background, outline and shadow lists. Returns false for an empty
	 * list.
	 */
	private boolean hasSelectedItem(List<TextColorBean> colorBeans) {
		boolean hasSelected = false;
		for (TextColorBean colorBean : colorBeans) {
			if (colorBeans.indexOf(colorBean) != 0) {
				if (colorBean.selected) hasSelected = true;
			}
		}
		return hasSelected;
	}

	/**
	 * All four bars share one rule, so they are always enabled or disabled together.
	 */
	private void updateShadowEnable() {
		shadowAlphaBar.setEnable(hasSelectedItem(shadowColors));
		shadowDistanceBar.setEnable(hasSelectedItem(shadowColors));
		shadowAngleBar.setEnable(hasSelectedItem(shadowColors));
		shadowBlurBar.setEnable(hasSelectedItem(shadowColors));
	}


	/**
	 * Views are looked up before initLists and setListeners because both use them directly,
	 * tttList included.
	 */
	private void initViews(Context context) {
		LayoutInflater.from(context).inflate(R.layout.text_color_view, this);

		textButton = findViewById(R.id.addtext_color_text);
		bgButton = findViewById(R.id.addtext_color_bg);
		outlineButton = findViewById(R.id.addtext_color_out);
		shadowButton = findViewById(R.id.addtext_color_shadow);

		textButton.setTypeface(AppUtils.titleTypeface);
		bgButton.setTypeface(AppUtils.titleTypeface);
		outlineButton.setTypeface(AppUtils.titleTypeface);
		shadowButton.setTypeface(AppUtils.titleTypeface);

		colorList = findViewById(R.id.add_text_color_list);
		colorList2 = findViewById(R.id.add_text_color_list_2);

		seekBar = findViewById(R.id.add_text_seekbar);

		shadowBlurBar = findViewById(R.id.text_adjust_shadow_size);
		shadowAlphaBar = findViewById(R.id.text_adjust_shadow_color);
		shadowDistanceBar = findViewById(R.id.text_adjust_shadow_direction);
		shadowAngleBar = findViewById(R.id.text_adjust_shadow_angle);
		shadowMenu = findViewById(R.id.shadow_menu);

		// The main slider runs from 0 to 100 and starts at textAlpha, since the text tab is
		// checked below.
		seekBar.setSeekbarMax(100);
		seekBar.setProgress(textAlpha);

		textButton.setChecked(true);

		shadowMenu.setVisibility(GONE);
		seekBar.setIcon(R.drawable.opacity_select);
		seekBar.setText(R.string.brushsticker_alpha);

		shadowBlurBar.setIcon(R.drawable.text_shadow_size);
		shadowBlurBar.setText(R.string.text_blur);

		shadowDistanceBar.setIcon(R.drawable.text_shadow_direction);
		shadowDistanceBar.setText(R.string.distance);

		shadowAlphaBar.setIcon(R.drawable.opacity_select);
		shadowAlphaBar.setText(R.string.brushsticker_alpha);

		shadowAngleBar.setIcon(R.drawable.text_shadow_angle);
		shadowAngleBar.setText(R.string.angle);

		shadowBlurBar.setSeekbarMax(100);
		shadowBlurBar.setProgress(20);
		shadowDistanceBar.setSeekbarMax(100);
		shadowDistanceBar.setProgress(20);
		// The angle bar runs from 0 to 360 and starts at 40; blur and distance start at 20 and
		// alpha at 100, out of 100.
		shadowAngleBar.setSeekbarMax(360);
		shadowAngleBar.setProgress(40);
		shadowAlphaBar.setSeekbarMax(100);
		shadowAlphaBar.setProgress(100);

		tttList = findViewById(R.id.ttt_list);

		initLists();
		setListeners();
	}

	/**
	 * Receives every change the panel makes. Positions are indexes into the lists shown here, so
	 * background, outline and shadow positions include the placeholder at 0.
	 */
	public interface onColorItemClick {

		void onTextColorSelected(String color, int position);

		void onOutlineColorSelected(String color, int position);

		void onTextAlphaChanged(int i);

		void onOutlineSizeChanged(int i);

		void onBgColorSelected(String color, int position);

		void onBgTextureSelected(Bitmap bitmap, int i, String path);

		void onBgAlphaChanged(int alpha);

		void onShadowColorSelected(int position, String color);

		void onShadowAlphaChanged(int alpha);

		void onShadowBlurChanged(int blur);

		void onTttSelected(int position, TextTTTBean tttBean);

		void onGradientSelected(int gradientType, String[] colors, LinearGradient gradient, int selectPosition);

		void onShadowAngleChanged(int angle);

		void onShadowDistanceChanged(int distance);

		void onPatternSelected(String[] colors, int position);
	}

	public int selectedOutline;

	/**
	 * Tab ids compared with == against editMode; they are static but not final.
	 */
	public static int MODE_TEXT = 1;
	public static int MODE_BACKGROUND = 2;
	public static int MODE_OUTLINE = 3;
	public static int MODE_SHADOW = 4;

	/**
	 * Last slider values per tab, written by the main seek bar and read back when a tab is opened.
	 */
	public int textAlpha = 100;
	public int bgAlpha = 255;
	public int outlineSize = 70;

	private int editMode = MODE_TEXT;
	private onColorItemClick colorItemListener;

	/**
	 * Goes back to the text tab and its lists and restores textAlpha on the slider; bean
	 * selections and stored values stay as they are.
	 */
	public void resetState() {
		textButton.setChecked(true);
		seekBar.setIcon(R.drawable.opacity_select);
		seekBar.setText(R.string.brushsticker_alpha);
		editMode = MODE_TEXT;
		seekBar.setProgress(textAlpha);
		colorList.setAdapter(textAdapter);
		colorList2.setAdapter(gradientAdapter);
		colorList2.setVisibility(VISIBLE);
		seekBar.setVisibility(VISIBLE);
		shadowMenu.setVisibility(GONE);
		seekBar.setEnable(true);
	}

	/**
	 * Returning false tells the framework that the view can be drawn with alpha without an
	 * offscreen layer.
	 */
	@Override
	public boolean hasOverlappingRendering() {
		return false;
	}

	public void setOnColorItemClick(onColorItemClick colorItemClick) {
		this.colorItemListener = colorItemClick;
	}
}

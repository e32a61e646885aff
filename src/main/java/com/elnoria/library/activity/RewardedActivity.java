/*
 * Shows a rewarded ad for one unlock and reports the outcome through the activity result. onCreate
 * shows an intro dialog, picks a reward unit key from the "unit" intent extra plus a fallback
 * interstitial key, and starts a RewardLoader. Whichever format becomes ready is shown; a load
 * error opens a RewardAd dialog that can retry the load or open a retry dialog. RESULT_OK is set
 * when the reward is earned or the retry dialog is confirmed, and every dismiss path runs
 * releaseAdsAndFinish.
 */
package com.elnoria.library.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import core.ads.ui.dialog.RewardAd;
import core.ads.ui.dialog.IntroDialog;
import core.ads.ui.dialog.RetryDialog;
import core.ads.base.loader.RewardLoader;
import core.ads.base.format.reward.RewardVideo;
import core.ads.base.format.reward.RewardInsert;
import core.ads.base.AdConfig;
import core.ads.base.Layouts;
import core.ads.ui.common.AdCommon;
import midatix.github.com.base_libs.Utils.RemoteConfigStore;
import core.ads.ui.StringRes;
import util.debug.log.DebugLog;

import java.util.HashMap;
import java.util.Map;

public class RewardedActivity extends Activity {

    /**
     * Built in onCreate before the first loadRewardAd, and reused by every retry.
     */
    private Map<String, Object> adUnits;

    private RewardAd rewardAd;
    private IntroDialog introDialog;
    private RetryDialog retryDialog;

    /**
     * Reached from every dismiss callback. It releases or dismisses each held object, clears the
     * fields, then finishes with a fade.
     */
    private void releaseAdsAndFinish() {
        if (rewardAd != null) {
            rewardAd.release();
            rewardAd = null;
        }
        if (introDialog != null) {
            introDialog.dismiss();
            introDialog = null;
        }
        if (retryDialog != null) {
            retryDialog.dismiss();
            retryDialog = null;
        }
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Each call, including retries from RewardAd, creates a new loader. A ready ad is shown only
     * while the activity is neither finishing nor destroyed.
     */
    private void loadRewardAd() {
        RewardLoader loader = new RewardLoader(this, adUnits, new RewardLoader.Callback() {
            @Override
            public void onVideoReady(RewardVideo video) {
                if (!isDestroyed() && !isFinishing()) {
                    video.show(RewardedActivity.this);
                }
            }

            @Override
            public void onInsertReady(RewardInsert insert) {
                if (!isDestroyed() && !isFinishing()) {
                    insert.show(RewardedActivity.this);
                }
            }

            @Override
            public void loadError() {
                // The first error creates and keeps the RewardAd dialog; errors after a retry show
                // that same dialog again instead of creating another.
                if (rewardAd == null) {
                    RewardAd ad = new RewardAd(RewardedActivity.this);
                    ad.setListener(new RewardAd.Listener() {
                        @Override
                        public void dismiss() {
                            releaseAdsAndFinish();
                        }

                        @Override
                        public void onRetry() {
                            loadRewardAd();
                        }

                        @Override
                        public void onShowRetry() {
                            // At most one retry dialog is created, and the intro dialog is
                            // dismissed first so the two are not shown together.
                            if (retryDialog == null) {
                                if (introDialog != null) {
                                    introDialog.dismiss();
                                }
                                RetryDialog dialog = new RetryDialog(RewardedActivity.this);
                                dialog.setListener(new RetryDialog.Listener() {
                                    @Override
                                    public void dismiss() {
                                        releaseAdsAndFinish();
                                    }

                                    @Override
                                    public void onConfirm() {
                                        // Sets RESULT_OK without finishing; the activity still
                                        // closes through a dismiss callback.
                                        setResultOk();
                                    }
                                });
                                dialog.show();
                                retryDialog = dialog;
                            }
                        }
                    });
                    ad.show();
                    rewardAd = ad;
                } else {
                    if (rewardAd != null) {
                        rewardAd.show();
                    }
                }

            }

            @Override
            public void onRewarded() {
                DebugLog.log("");

                // Only the result is set here; the activity finishes later in onDismissed.
                setResultOk();
            }

            @Override
            public void onDismissed() {
                DebugLog.log("");

                releaseAdsAndFinish();
            }
        });
    }


    /**
     * The caller learns the outcome from the result code; the intent carries no extras.
     */
    private void setResultOk() {
        setResult(RESULT_OK, new Intent());
    }

    private long lastFreeAdTime;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.ad_activity_intro);
        // Translucent navigation is applied from Lollipop on, except on API 26.
        if (!(android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.O) && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        // Stored in the static AdCommon.loadText; a missing or empty extra falls back to the
        // loading string resource.
        String loadTxt = getIntent().getStringExtra("LoadText");
        if (TextUtils.isEmpty(loadTxt)) {
            AdCommon.loadText = getString(StringRes.loading);
        } else {
            AdCommon.loadText = loadTxt;
        }
        if (introDialog == null) {
            IntroDialog dialog = new IntroDialog(this);
            dialog.setListener(new IntroDialog.Listener() {
                @Override
                public void dismiss() {
                    releaseAdsAndFinish();
                }
            });
            dialog.show();
            introDialog = dialog;
        }

        int freeAd = (int) RemoteConfigStore.get(this, "", "FreeAD", 0);

        lastFreeAdTime = (long) RemoteConfigStore.get(this, "", "FreeADTime", 0L);

        if (lastFreeAdTime != 0L) {
            boolean freeTime = (System.currentTimeMillis() - lastFreeAdTime) < 24 * 60 * 60 * 1000L;
        }

        String keyReward = "";
        try {
            // If the "unit" extra is missing, type is null, the switch throws, and the catch
            // leaves keyReward empty, so it falls back to Reward_Other below.
            AdCommon.UnitType type = (AdCommon.UnitType) getIntent().getSerializableExtra("unit");
            switch (type) {
                case Sticker:
                    keyReward = AdConfig.instance().get("RewardSticker");
                    break;
                case Cutout:
                    keyReward = AdConfig.instance().get("RewardCutout");
                    break;
                case Bg:
                    keyReward = AdConfig.instance().get("RewardBg");
                    break;
                case MagicWatermark:
                // Both watermark unit types share the RewardWatermark key.
                case FotoPlay_Watermark:
                    keyReward = AdConfig.instance().get("RewardWatermark");
                    break;
                case Other:
                    keyReward = AdConfig.instance().get("Reward_Other");
                    break;
                case Theme:
                    keyReward = AdConfig.instance().get("ThemeReward");
                    break;
                case FotoPlay_Music:
                    keyReward = AdConfig.instance().get("Reward_Music");
                    break;
                case TextToSpeech:
                    keyReward = AdConfig.instance().get("Reward_TextToSpeech");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Also covers a listed type whose configured key is empty.
        if (TextUtils.isEmpty(keyReward)) {
            keyReward = AdConfig.instance().get("Reward_Other");
        }

        String keyInsert = AdConfig.instance().get("Reward_Insert_Other");

        // When the override is enabled, both keys chosen above are replaced.
        if (AdConfig.overrideEnabled) {
            keyReward = AdConfig.overrideReward;
            keyInsert = AdConfig.overrideInsert;
        }


        try {
            DebugLog.log("" + keyReward + "" + keyInsert);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The loader reads the reward and fallback interstitial keys from these two entries.
        adUnits = new HashMap<>();
        adUnits.put("GoogleReward", keyReward);
        adUnits.put("GoogleRewardInsert", keyInsert);
        loadRewardAd();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}

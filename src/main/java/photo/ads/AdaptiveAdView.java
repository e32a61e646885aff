package photo.ads;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import midatix.github.com.base_libs.Utils.AppUtils;

import app.ui.res.IconRes;
import photo.LayoutIds;
import photo.ViewIds;
import app.store.MarketIntents;

public class AdaptiveAdView extends RelativeLayout {
    private Context context;
    private AdaptiveAdListener adListener;
    private TextView titleView;
    private ImageView iconView;

    /**
     * Inflates the ad only while an advertised package is missing. Otherwise it reports loadError
     * and leaves this layout empty.
     */
    private void setupView() {
        boolean isOldAndroid = false;
        // Below API 24 only the package tracked in squareQuick counts. From API 24 the ad hides only
        // when both packages are installed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            isOldAndroid = true;
        }
        int fotoPlay = 0;
        int squareQuick = 0;
        if (MarketIntents.isPackageInstalled(AppUtils.applicationContext, "nocrop.photoeditor.squarequick")) {
            squareQuick = 1;
        }
        if (MarketIntents.isPackageInstalled(AppUtils.applicationContext, "videoeditor.videomaker.slideshow.fotoplay")) {
            fotoPlay = 1;
        }
        // The ad is only shown while a promoted app is still missing
        boolean isVisible = true;
        if (isOldAndroid) {
            if (squareQuick != 0) {
                isVisible = false;
            }
        } else if (squareQuick != 0 && fotoPlay != 0) {
            isVisible = false;
        }
        if (!isVisible) {
            if (this.adListener != null) {
                this.adListener.loadError();
            }
            return;
        } else if (isVisible) {
            LayoutInflater.from(this.context).inflate(LayoutIds.adaptiveAd, this, true);
        }
        this.titleView = findViewById(ViewIds.adTitle);
        this.iconView = findViewById(ViewIds.adIcon);
        ((TextView) findViewById(ViewIds.adLabel)).setTypeface(AppUtils.mainTypeface);
        this.titleView.setTypeface(AppUtils.mainTypeface);
        // squareQuick is reused here to pick the advertised app. It is the squareQuick package on old
        // Android, or when only the other package is installed; otherwise the layout's default
        // text stays and a click opens the other package.
        if (isOldAndroid || (!isOldAndroid && squareQuick == 0 && fotoPlay != 0)) {
            squareQuick = 1;
        } else {
            squareQuick = 0;
        }
        if (squareQuick != 0) {
            this.titleView.setText("Square Quick - Photo Editor");
            this.iconView.setImageResource(IconRes.squareQuickIcon);
        }
        // This is always true at this point, because the hidden case has already returned.
        final boolean clickable = isVisible;
        final int advertisedSquareQuick = squareQuick;
        this.findViewById(ViewIds.adButton).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickable) {
                    MarketIntents.openStore(AppUtils.applicationContext, advertisedSquareQuick == 1 ? "nocrop.photoeditor.squarequick" : "videoeditor.videomaker.slideshow.fotoplay");
                }
            }
        });
        if (this.adListener != null) {
            this.adListener.onAdLoaded(this);
        }
    }

    /**
     * Setup runs here rather than in the constructor, so the listener is in place before loadError
     * or onAdLoaded fires.
     */
    public void setAdaptiveAdListener(AdaptiveAdListener listener) {
        this.adListener = listener;
        this.setupView();
    }

    public AdaptiveAdView(Context context) {
        this(context, null);
    }

    public AdaptiveAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }
}

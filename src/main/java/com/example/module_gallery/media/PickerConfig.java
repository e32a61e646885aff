package com.example.module_gallery.media;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * This class contains configuration to pass into the image picker.<br>
 * Use PickerConfig.Builder to build PickerConfig object.
 */
public class PickerConfig implements Parcelable {

    /**
     * Instantiates a new picker config.
     *
     * @param builder Builder to construct config
     */
    private PickerConfig(Builder builder) {
        this.singleMode = builder.singleMode;
        this.multiMode = builder.multiMode;
        this.hideCamera = builder.hideCamera;
        this.maxCount = builder.maxCount;
        this.minCount = builder.minCount;
        this.cropEnabled = builder.cropSquareEnabled;
        this.cropSquare = builder.cropSquare;
        this.cropOutputFile = builder.cropOutputFile;
        this.columnCount = builder.columnCount;
        this.spacing = builder.spacing;
        this.showGif = builder.showGif;
        this.cameraOutputFile = builder.cameraOutputFile;
        // Takes the builder's list by reference; it is null unless setSelectedItems was called.
        this.selectedItems = builder.items;
        this.keepOriginal = builder.keepOriginal;
    }

    /**
     * Instantiates a new picker config.
     */
    public PickerConfig(Parcel source) {
        // Must read in exactly the order writeToParcel writes; reordering one side without the
        // other corrupts every later field.
        singleMode = source.readInt() != 0;
        multiMode = source.readInt() != 0;
        cropEnabled = source.readInt() != 0;
        cropSquare = source.readInt() != 0;
        hideCamera = source.readInt() != 0;
        showGif = source.readInt() != 0;
        keepOriginal = source.readInt() != 0;
        maxCount = source.readInt();
        minCount = source.readInt();
        columnCount = source.readInt();
        spacing = source.readInt();
        cropOutputFile = (File) source.readSerializable();
        cameraOutputFile = (File) source.readSerializable();
        // readTypedList fills an existing list. The field initializer runs before this body, so
        // selectedItems is never null here.
        source.readTypedList(selectedItems, MediaItem.CREATOR);
    }

    private boolean singleMode;
    private boolean multiMode;
    private boolean hideCamera;
    private boolean cropSquare;
    private boolean cropEnabled;
    /**
     * Initialised here so the Parcel constructor has a list to fill.
     */
    private List<MediaItem> selectedItems = new ArrayList<>();
    private int maxCount;
    private int minCount;
    private int spacing;
    private int columnCount;

    private boolean keepOriginal;

    private File cropOutputFile;
    private File cameraOutputFile;
    private boolean showGif;

    /**
     * Checks if is single mode.
     *
     * @return true, if is single mode
     */
    public boolean isSingleMode() {
        return singleMode;
    }

    /**
     * Checks if is multi mode.
     *
     * @return true, if is multi mode
     */
    public boolean isMultiMode() {
        return multiMode;
    }

    /**
     * Checks if crop feature is enabled.
     *
     * @return true, if is crop enabled
     */
    public boolean isCropEnabled() {
        return cropEnabled;
    }

    /**
     * Checks if is crop square mode.
     *
     * @return true, if is crop square mode
     */
    public boolean isCropSquare() {
        // Square crop counts only while cropping is also enabled.
        return cropEnabled && cropSquare;
    }

    /**
     * Gets list of selected MediaItem.
     *
     * @return the selected items
     */
    public List<MediaItem> getSelectedItems() {
        return selectedItems;
    }

    /**
     * Compares only single mode, crop flags, hideCamera and the counts. multiMode, spacing,
     * columns, gif, files and selection are ignored. hashCode covers the same set.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (PickerConfig.class != obj.getClass()) {
            return false;
        }
        PickerConfig other = (PickerConfig) obj;
        if (singleMode != other.singleMode) {
            return false;
        }
        if (cropEnabled != other.cropEnabled) {
            return false;
        }
        if (cropSquare != other.cropSquare) {
            return false;
        }
        if (hideCamera != other.hideCamera) {
            return false;
        }

        if (maxCount != other.maxCount) {
            return false;
        }

        return minCount == other.minCount;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
        result = prime * result + (singleMode ? 1231 : 1237);
        result = prime * result + (cropEnabled ? 1231 : 1237);
        result = prime * result + (cropSquare ? 1231 : 1237);
        // The negated test still maps true to 1231 and false to 1237, like the lines above.
        result = prime * result + (!hideCamera ? 1237 : 1231);
        result = prime * result + maxCount;
        result = prime * result + minCount;
        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans go as 0/1 ints. The order must match the Parcel constructor.
        dest.writeInt(singleMode ? 1 : 0);
        dest.writeInt(multiMode ? 1 : 0);
        dest.writeInt(cropEnabled ? 1 : 0);
        dest.writeInt(cropSquare ? 1 : 0);
        dest.writeInt(hideCamera ? 1 : 0);
        dest.writeInt(showGif ? 1 : 0);
        dest.writeInt(keepOriginal ? 1 : 0);
        dest.writeInt(maxCount);
        dest.writeInt(minCount);
        dest.writeInt(columnCount);
        dest.writeInt(spacing);
        // Files travel as Serializable; a null File is written and read back as null.
        dest.writeSerializable(cropOutputFile);
        dest.writeSerializable(cameraOutputFile);
        dest.writeTypedList(selectedItems);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<PickerConfig> CREATOR = new Parcelable.Creator<PickerConfig>() {
        @Override
        public PickerConfig createFromParcel(Parcel in) {
            return new PickerConfig(in);
        }

        @Override
        public PickerConfig[] newArray(int size) {
            return new PickerConfig[size];
        }
    };


    /**
     * Use this inner class to build a PickerConfig object.
     */
    public static class Builder {

        /**
         * Instantiates a new builder.
         */
        public Builder() {
        }

        private boolean singleMode = false;
        private boolean multiMode = false;
        private boolean hideCamera = false;
        private boolean cropEnabled = false;
        /**
         * Defaults allow at most Integer.MAX_VALUE and at least 0 items.
         */
        private int maxCount = Integer.MAX_VALUE;
        private int minCount = 0;
        private boolean cropSquareEnabled = true;
        private boolean cropSquare = false;
        private File cropOutputFile;
        private int columnCount = 1;
        private int spacing = 1;
        private boolean showGif = true;
        private File cameraOutputFile;
        private boolean keepOriginal = false;
        /**
         * Null unless setSelectedItems is called.
         */
        private List<MediaItem> items;

        /**
         * Builds the PickerConfig.
         *
         * @return the picker config
         */
        public PickerConfig build() {
            return new PickerConfig(this);
        }

        /**
         * Enable image cropping feature in square mode.
         *
         * @return Builder
         */
        public Builder enableCropSquare() {
            this.cropSquareEnabled = true;
            this.cropSquare = true;
            return this;
        }

        public Builder setHideCamera(boolean hideCamera) {
            this.hideCamera = hideCamera;
            return this;
        }

        public Builder setSingleMode(boolean isSingleMode) {
            this.singleMode = isSingleMode;
            return this;
        }

        /**
         * To choose multiple media at a time or not; resets the count limits when enabled.
         *
         * @param multiMode true if allow multiple media selection. Default is false
         * @return Builder
         */
        public Builder setMultiMode(boolean multiMode) {
            // Disabling leaves the limits untouched. Call this before setting limits, or they are
            // overwritten.
            this.multiMode = multiMode;
            if (multiMode) {
                this.maxCount = Integer.MAX_VALUE;
                this.minCount = 0;
            }
            return this;
        }

        /**
         * The list is not copied; later changes to it reach the built config.
         */
        public Builder setSelectedItems(List<MediaItem> items) {
            this.items = items;
            return this;
        }
    }
}

package midatix.github.com.base_libs.bean;

import java.io.Serializable;

/**
 * Common type of the beans ResourceLoader parses from the shop JSON files (banners, frame items,
 * themes, languages, sort config). It declares no fields, so each subclass keeps its own.
 */
public class ShopBean implements Serializable {
}

package mobi.alriro.textsticker.instatetext.resource;

/**
 * Marks the typeface managers of the text layer.
 */
public interface TManager {
}

package config;

/** Folder names and the social platform keys shared by the screens. */
public class AppConstants {
    /** Folder of the saved posters, under Pictures and Downloads. */
    public static final String folderName = "PosterMaker";
    /** Folder of the saved templates, under the app's Pictures folder. */
    public static final String templateFolder = "PosterMakerTemplates";
    public static final String FACEBOOK_KEY = "facebook";
    public static final String INSTAGRAM_KEY = "instagram";
    public static final String TWITTER_KEY = "twitter";
}

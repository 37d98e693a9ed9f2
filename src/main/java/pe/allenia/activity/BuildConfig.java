package pe.allenia.activity;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

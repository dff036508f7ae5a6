package uk.co.qualeren.takemeasure;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

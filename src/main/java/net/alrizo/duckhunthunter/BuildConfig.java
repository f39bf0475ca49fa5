package net.alrizo.duckhunthunter;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

package new_.Videos.amona;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

package androidx.startup;

/**
 * Resource id constant; the value must match the packaged resources.
 */
public final class R {
  public static final class string {
    public static final int androidx_startup = 2131820672;
  }
}

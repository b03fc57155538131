package androidx.startup;

/**
 * Resource id constant; the value must match the packaged resources.
 */
public final class c_2 {
  public static final class a_2 {
    public static final int androidx_startup = 2131820672;
  }
}

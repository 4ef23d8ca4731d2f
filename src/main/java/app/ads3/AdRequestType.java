package app.ads3;

public enum AdRequestType implements Y1.z_2.a_2 {
  AD_REQUEST_TYPE_UNSPECIFIED(0),
  AD_REQUEST_TYPE_FULLSCREEN(1),
  AD_REQUEST_TYPE_BANNER(2),
  UNRECOGNIZED(-1),
  ;

  private final int value;

  AdRequestType(int value) {
    this.value = value;
  }

  @Override
  public final int b() {
    if (this == UNRECOGNIZED) {
      throw new IllegalArgumentException(
          "Can't get the number of an unknown enum value.");
    }
    return value;
  }
  private static final Y1.z_2.b_2 internalValueMap =
      new Y1.z_2.b_2() {
      };

}

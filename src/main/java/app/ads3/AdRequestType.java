/*
 * Lists the ad request kinds as protobuf-lite enum constants, each holding a wire number that
 * getNumber returns and that the private lookup map turns back into a constant.
 */
package app.ads3;

import com.google.protobuf.Internal;

public enum AdRequestType implements Internal.EnumLite {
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
  public final int getNumber() {
    if (this == UNRECOGNIZED) {
      throw new IllegalArgumentException(
          "Can't get the number of an unknown enum value.");
    }
    return value;
  }
  private static final Internal.EnumLiteMap internalValueMap =
      new Internal.EnumLiteMap() {
        @Override
        public AdRequestType findValueByNumber(int number) {
          // Scans every constant linearly, so 2 yields AD_REQUEST_TYPE_BANNER, while -1 or any
          // unlisted number yields null because UNRECOGNIZED is skipped.
          for (AdRequestType type : values()) {
            if (type.value == number && type != UNRECOGNIZED) {
              return type;
            }
          }
          return null;
        }
      };

}

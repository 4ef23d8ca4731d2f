package app.ads3;

public final class SizeMessage extends
    Y1.x_2 implements
    Y1.Q_2 {
  private SizeMessage() {
  }

  private int width_;
  private int height_;

  public static SizeBuilder newBuilder() {
    return (SizeBuilder) defaultInstance.r();
  }

  public static final class SizeBuilder extends
      Y1.x_2.a_2 implements
      Y1.Q_2 {
    // Created through SizeMessage.newBuilder()
    private SizeBuilder() {
      super(defaultInstance);
    }

    public SizeBuilder setWidth(int value) {
      m();
      ((SizeMessage) b).setWidth(value);
      return this;
    }
    public SizeBuilder setHeight(int value) {
      m();
      ((SizeMessage) b).setHeight(value);
      return this;
    }
  }

  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  protected final Object u(
      Y1.x_2.d_2 method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new SizeMessage();
      }
      case NEW_BUILDER: {
        return new SizeBuilder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "width_",
            "height_",
          };
          String info =
              "";
          return Y1.x_2.K(defaultInstance, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return defaultInstance;
      }
      case GET_PARSER: {
        Y1.Y_2 parser = PARSER;
        if (parser == null) {
          synchronized (SizeMessage.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new Y1.x_2.b_2(defaultInstance);
              PARSER = parser;
            }
          }
        }
        return parser;
    }
    case GET_MEMOIZED_IS_INITIALIZED: {
      return Byte.valueOf((byte) 1);
    }
    case SET_MEMOIZED_IS_INITIALIZED: {
      return null;
    }
    }
    throw new UnsupportedOperationException();
  }


  private static final SizeMessage defaultInstance;
  static {
    defaultInstance = new SizeMessage();
    Y1.x_2.U(
        SizeMessage.class, defaultInstance);
  }

  public static SizeMessage getDefaultInstance() {
    return defaultInstance;
  }

  private static volatile Y1.Y_2 PARSER;

  private void setWidth(
      int value) {
    
    width_ = value;
  }
  
  private void setHeight(
      int value) {
    
    height_ = value;
  }
  
}

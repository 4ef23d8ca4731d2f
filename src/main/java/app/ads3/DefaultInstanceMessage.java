package app.ads3;

public final class DefaultInstanceMessage extends
    Y1.x_2 implements
    Y1.Q_2 {
  private DefaultInstanceMessage() {
  }

  public static final class DefaultInstanceBuilder extends
      Y1.x_2.a_2 implements
      Y1.Q_2 {
    private DefaultInstanceBuilder() {
      super(defaultInstance);
    }
  }

  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  protected final Object u(
      Y1.x_2.d_2 method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new DefaultInstanceMessage();
      }
      case NEW_BUILDER: {
        return new DefaultInstanceBuilder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "adFormat_",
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
          synchronized (DefaultInstanceMessage.class) {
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


  private static final DefaultInstanceMessage defaultInstance;
  static {
    defaultInstance = new DefaultInstanceMessage();
    Y1.x_2.U(
        DefaultInstanceMessage.class, defaultInstance);
  }

  public static DefaultInstanceMessage getDefaultInstance() {
    return defaultInstance;
  }

  private static volatile Y1.Y_2 PARSER;

}

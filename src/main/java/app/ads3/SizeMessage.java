/*
 * Carries a width and height pair as a protobuf-lite message. Callers get a SizeBuilder from
 * newBuilder, and it starts from the registered default instance. Each builder setter calls
 * copyOnWrite before writing, so the shared default is never changed, then forwards to a private
 * setter on the message. dynamicMethod answers the runtime's requests for new instances, builders,
 * field layout, the default instance and the parser.
 */
package app.ads3;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class SizeMessage extends
    GeneratedMessageLite implements
    MessageLiteOrBuilder {
  private SizeMessage() {
  }

  private int width_;
  private int height_;

  public static SizeBuilder newBuilder() {
    // The cast holds because the NEW_BUILDER case creates a SizeBuilder.
    return (SizeBuilder) defaultInstance.createBuilder();
  }

  public static final class SizeBuilder extends
      GeneratedMessageLite.Builder implements
      MessageLiteOrBuilder {
    // Created through SizeMessage.newBuilder()
    private SizeBuilder() {
      super(defaultInstance);
    }

    public SizeBuilder setWidth(int value) {
      // The copy must come first; writing straight into a shared instance would change the default
      // for every caller.
      copyOnWrite();
      ((SizeMessage) instance).setWidth(value);
      return this;
    }
    public SizeBuilder setHeight(int value) {
      copyOnWrite();
      ((SizeMessage) instance).setHeight(value);
      return this;
    }
  }

  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  protected final Object dynamicMethod(
      GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new SizeMessage();
      }
      case NEW_BUILDER: {
        return new SizeBuilder();
      }
      case BUILD_MESSAGE_INFO: {
          // Names the private fields so the runtime can reach them reflectively when it builds the
          // message layout.
          Object[] objects = new Object[] {
            "width_",
            "height_",
          };
          String info =
              "";
          return GeneratedMessageLite.newMessageInfo(defaultInstance, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return defaultInstance;
      }
      case GET_PARSER: {
        // Same lazy parser creation as the other messages: one unlocked read, then a second check
        // under the class lock.
        Parser parser = PARSER;
        if (parser == null) {
          synchronized (SizeMessage.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new GeneratedMessageLite.DefaultInstanceBasedParser(defaultInstance);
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
    GeneratedMessageLite.registerDefaultInstance(
        SizeMessage.class, defaultInstance);
  }

  public static SizeMessage getDefaultInstance() {
    return defaultInstance;
  }

  private static volatile Parser PARSER;

  private void setWidth(
      int value) {
    
    // No check is made, so zero, negative or any other int is stored as given.
    width_ = value;
  }
  
  private void setHeight(
      int value) {
    
    height_ = value;
  }
  
}

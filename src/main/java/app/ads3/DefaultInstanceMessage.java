/*
 * Defines a protobuf-lite message whose runtime behavior is supplied by dynamicMethod, which the
 * GeneratedMessageLite runtime calls with a MethodToInvoke selector. One default instance is
 * created and registered in the static initializer, and both the builder and the lazily created
 * parser start from it.
 */
package app.ads3;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class DefaultInstanceMessage extends
    GeneratedMessageLite implements
    MessageLiteOrBuilder {
  private DefaultInstanceMessage() {
  }

  public static final class DefaultInstanceBuilder extends
      GeneratedMessageLite.Builder implements
      MessageLiteOrBuilder {
    private DefaultInstanceBuilder() {
      // The builder begins from the shared default instance, so that instance must already exist
      // when a builder is made.
      super(defaultInstance);
    }
  }

  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  protected final Object dynamicMethod(
      GeneratedMessageLite.MethodToInvoke method,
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
          return GeneratedMessageLite.newMessageInfo(defaultInstance, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return defaultInstance;
      }
      case GET_PARSER: {
        // Double-checked locking reads the volatile field once, then checks again under the class
        // lock so only one parser is created and published.
        Parser parser = PARSER;
        if (parser == null) {
          synchronized (DefaultInstanceMessage.class) {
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
      // Returning 1 tells the runtime that every instance counts as initialized, so the SET case
      // has nothing to store.
      return Byte.valueOf((byte) 1);
    }
    case SET_MEMOIZED_IS_INITIALIZED: {
      return null;
    }
    }
    // Any selector not handled above ends here.
    throw new UnsupportedOperationException();
  }


  private static final DefaultInstanceMessage defaultInstance;
  static {
    // The instance is assigned before registration, so the runtime never sees a null default for
    // this class.
    defaultInstance = new DefaultInstanceMessage();
    GeneratedMessageLite.registerDefaultInstance(
        DefaultInstanceMessage.class, defaultInstance);
  }

  public static DefaultInstanceMessage getDefaultInstance() {
    return defaultInstance;
  }

  /**
   * Volatile so a parser published inside the lock is seen by threads that read it outside the
   * lock.
   */
  private static volatile Parser PARSER;

}

/*
 * Converts generated thrift structs to and from compact-protocol bytes by calling their write and
 * static read methods reflectively, so any struct class works without a shared type. serialize
 * always writes the header; deserialize skips it only when told to, and both send reflection
 * errors through invoke.
 */
package com.facebook.flash.common;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TIOStreamTransport;
import org.apache.thrift.transport.TMemoryInputTransport;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Thrift payloads of the MQTT topics, in the compact protocol.
 *
 * A payload the client publishes starts with a header, an i64, followed by the struct. Payloads
 * from the server are the struct alone, except the echoes of the client's own publishes, which
 * keep the header.
 */
public final class ThriftUtil {
  private ThriftUtil() {
  }

  /**
   * The header, then the struct. The struct is one of the generated classes with a
   * write(TProtocol) method.
   */
  public static byte[] serialize(Object struct, Long header) throws TException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    TProtocol protocol = new TCompactProtocol(new TIOStreamTransport(out));
    // The compact protocol stores an i64 as a zigzag varint, so the header's byte length varies
    // with its value and readers must parse it rather than skip a fixed count.
    protocol.writeI64(header);
    invoke(struct.getClass(), "write", struct, TProtocol.class, protocol);
    return out.toByteArray();
  }

  /**
   * Reads a struct of the given generated class, which has a static read(TProtocol) method,
   * first skipping the header when the payload has one.
   */
  public static <T> T deserialize(byte[] data, boolean hasHeader, Class<T> structClass)
      throws TException {
    TProtocol protocol = new TCompactProtocol(new TMemoryInputTransport(data));
    if (hasHeader) {
      // The value is discarded and only the position matters; passing the wrong hasHeader misreads
      // the struct.
      protocol.readI64();
    }
    // read is static, hence the null target; cast throws ClassCastException if read returns
    // another type.
    return structClass.cast(invoke(structClass, "read", null, TProtocol.class, protocol));
  }

  private static Object invoke(
      Class<?> type, String name, Object target, Class<?> parameterType, Object argument)
      throws TException {
    try {
      Method method = type.getMethod(name, parameterType);
      return method.invoke(target, argument);
    } catch (InvocationTargetException e) {
      // A TException thrown inside write or read reaches the caller as itself; any other failure
      // is wrapped in one.
      if (e.getCause() instanceof TException) {
        throw (TException) e.getCause();
      }
      throw new TException(e.getCause());
    } catch (NoSuchMethodException | IllegalAccessException e) {
      // getMethod finds public methods only, so a class without a public write or read ends up
      // here.
      throw new TException(type.getName() + " is not a thrift struct", e);
    }
  }
}

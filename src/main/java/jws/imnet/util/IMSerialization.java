package jws.imnet.util;

import java.nio.ByteBuffer;

import jws.imnet.net.IMConnection;

/**
 * 序列化和反序列化
 */
public interface IMSerialization {
	/**
	 * Reads an object from the buffer.
	 */
	Object read (IMConnection connection, ByteBuffer buffer);

	/**
	 * Writes the specified object to the buffer.
	 */
	void write (IMConnection connection, ByteBuffer buffer, Object object);

	/**
	 * Returns the number of bytes that {@link #writeLength(ByteBuffer, int)} will write.
	 */
	int getLengthLength ();

	/**
	 * Writes the length and increments the position in the buffer by {@link #getLengthLength()}.
	 */
	void writeLength (ByteBuffer buffer, int length) ;

	/**
	 * Reads the length and increments the position in the buffer by {@link #getLengthLength()}.
	 */
	int readLength (ByteBuffer buffer);
}

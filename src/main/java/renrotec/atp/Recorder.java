/*
 * A capture source fills an array from an offset and returns the bytes read.
 */
package renrotec.atp;

public interface Recorder
{
	public int capture(byte[] audioData, int offset);
	public void close();
}

package renrotec.atp;

/**
 * An interface for writing to an audio file.
 *
 */
public interface FileRecorder extends Recorder
{
}

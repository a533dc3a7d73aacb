package dev.bravalor.daybreak.time;

/**
 * A clock track that can be marked as regional and sampled at an offset.
 */
public interface RegionalTrack {
    /** Marks this track as regional. */
    void daybreak$markRegional();

    /**
     * Reports whether daybreak$markRegional has been applied to this track.
     */
    boolean daybreak$isRegional();

    /** Samples this track at the solar time of {@code x}, applied to {@code baseValue}. */
    Object daybreak$sampleAt(Object baseValue, double x);
}

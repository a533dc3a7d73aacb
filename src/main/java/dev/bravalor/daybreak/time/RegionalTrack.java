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

    /** Samples this track with {@code offset} applied to {@code clock}. */
    Object daybreak$sampleAt(Object clock, double offset);
}

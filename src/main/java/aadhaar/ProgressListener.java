package aadhaar;

import com.ixvofen.uniserve_sanchar_aadhaar.shared.IProgressTracker;

/**
 * Progress of a BackgroundTask: the same two callbacks as shared.IProgressTracker.
 */
public interface ProgressListener extends IProgressTracker {
}

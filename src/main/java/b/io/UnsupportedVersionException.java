package b.io;

import java.io.IOException;

/**
 * Thrown when stored data starts with a format version that the reader does not know.
 */
public class UnsupportedVersionException extends IOException {
}

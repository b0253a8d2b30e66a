/*
 * Gives the extractor framework a single Matroska extractor with flags 0 each time extractors are
 * requested. One shared INSTANCE is offered for all callers.
 */
package androidx.media2.exoplayer.external.extractor.mkv;

import androidx.media2.exoplayer.external.extractor.Extractor;
import androidx.media2.exoplayer.external.extractor.ExtractorsFactory;

/**
 * An {@link ExtractorsFactory} for {@link MatroskaExtractor}.
 */
public final class MatroskaExtractorsFactory implements ExtractorsFactory {

  public static final ExtractorsFactory INSTANCE = new MatroskaExtractorsFactory();

  @Override
  public Extractor[] createExtractors() {
    return new Extractor[] {new MatroskaExtractor(0)};
  }
}

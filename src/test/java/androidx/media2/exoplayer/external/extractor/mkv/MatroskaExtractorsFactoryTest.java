/*
 * Checks that MatroskaExtractorsFactory makes exactly one MatroskaExtractor, a new one on each
 * call, and that its sniff accepts a Matroska header and rejects other bytes.
 */
package androidx.media2.exoplayer.external.extractor.mkv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import androidx.media2.exoplayer.external.extractor.DefaultExtractorInput;
import androidx.media2.exoplayer.external.extractor.Extractor;
import androidx.media2.exoplayer.external.upstream.ByteArrayDataSource;
import androidx.media2.exoplayer.external.upstream.DataSpec;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MatroskaExtractorsFactoryTest {

  /** EBML header holding DocType "matroska", then the start of a Segment. */
  private static final byte[] MATROSKA = {
    0x1A, 0x45, (byte) 0xDF, (byte) 0xA3, (byte) 0x8B,
    0x42, (byte) 0x82, (byte) 0x88, 'm', 'a', 't', 'r', 'o', 's', 'k', 'a',
    0x18, 0x53, (byte) 0x80, 0x67, (byte) 0x80
  };

  /**
   * Opens a ByteArrayDataSource over the bytes, then wraps it in an ExtractorInput that starts at
   * position 0 and whose length is the array's.
   */
  private static boolean sniff(Extractor extractor, byte[] data) throws Exception {
    ByteArrayDataSource source = new ByteArrayDataSource(data);
    source.open(new DataSpec(Uri.EMPTY));
    return extractor.sniff(new DefaultExtractorInput(source, 0, data.length));
  }

  @Test
  public void createsMatroskaExtractorThatSniffsMatroskaOnly() throws Exception {
    Extractor[] extractors = MatroskaExtractorsFactory.INSTANCE.createExtractors();
    assertEquals(1, extractors.length);
    assertTrue(extractors[0] instanceof MatroskaExtractor);
    // A second call must return a different instance, so extractors are not shared between
    // callers.
    assertNotSame(extractors[0], MatroskaExtractorsFactory.INSTANCE.createExtractors()[0]);

    assertTrue(sniff(extractors[0], MATROSKA));
    // WAVE-style ASCII text must be refused.
    assertFalse(sniff(extractors[0], "RIFF....WAVEfmt not matroska".getBytes("US-ASCII")));
  }
}

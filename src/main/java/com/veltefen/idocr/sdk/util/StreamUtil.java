/*
 * Reads an InputStream fully into a String by wrapping it in an InputStreamReader and copying
 * through a 4096-character buffer into a StringWriter. readToString picks the platform default
 * charset when the encoding is null, and the named charset otherwise. None of the methods closes
 * the stream or the writer, so the caller still owns them.
 */
package com.veltefen.idocr.sdk.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

public final class StreamUtil
{
  private static final int BUFFER_SIZE = 4096;

  /** Copies all characters; returns -1 when the count does not fit in an int. */
  public static int copy(Reader reader, Writer writer)
    throws IOException
  {
    long count = copyLarge(reader, writer);
    // All characters have already been written; only the returned count is replaced by -1 when it
    // exceeds Integer.MAX_VALUE.
    if (count > Integer.MAX_VALUE)
      return -1;
    return (int)count;
  }

  private static void copyStreamWithCharset(InputStream stream, Writer writer, String charsetName)
    throws IOException
  {
    if (charsetName == null)
    {
      copy(new InputStreamReader(stream), writer);
      return;
    }

    // An unknown charset name makes the InputStreamReader constructor throw
    // UnsupportedEncodingException, which is an IOException.
    copy(new InputStreamReader(stream, charsetName), writer);
  }

  private static long copyLarge(Reader reader, Writer writer)
    throws IOException
  {
    // The buffer size matches BUFFER_SIZE; each read may fill only part of it, so only read
    // characters are written.
    char[] buffer = new char[4096];
    long count = 0L;
    int read;
    // Blocks until the reader reports end of stream with -1; the total is kept as a long so large
    // inputs do not overflow.
    while ((read = reader.read(buffer)) != -1)
    {
      writer.write(buffer, 0, read);
      count += read;
    }
    return count;
  }

  public static String readToString(InputStream stream,String encoding) throws IOException {
    StringWriter writer = new StringWriter();
    // With no encoding, InputStreamReader decodes with the platform default charset, so the result
    // can differ between devices.
    if (encoding==null)
      copyStream(stream, writer);
    else {
      copyStreamWithCharset(stream, writer,encoding);
    }
    return writer.toString();
  }

  private static void copyStream(InputStream stream, Writer writer) throws IOException {
    copy(new InputStreamReader(stream), writer);
  }

}

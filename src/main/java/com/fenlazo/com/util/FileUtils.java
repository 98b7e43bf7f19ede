package com.fenlazo.com.util;

import java.io.FileWriter;
import java.io.IOException;

public final class FileUtils {
	/**
	 * Writes text as one line to the file, appending or replacing; a failed write is only printed.
	 */
	public static void writeText(String path, String text, boolean append) {
		try {
			FileWriter writer = new FileWriter(path, append);
			try {
				writer.write(text + "\n");
			} finally {
				writer.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}

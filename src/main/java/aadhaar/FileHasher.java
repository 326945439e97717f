/*
 * Hashes a file with the named MessageDigest algorithm into lowercase hex, returning an empty
 * string if the file is missing or hashing fails.
 */
package aadhaar;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public class FileHasher {
	public String computeFileDigest(final File file, final String name) {
		String str = "";
		try {
			if (file.exists()) {
				MessageDigest md = MessageDigest.getInstance(name);
				try (FileInputStream fis = new FileInputStream(file)) {
					byte[] dataBytes = new byte[1024];

					int nread = 0;
					// Reads 1024-byte chunks and feeds only the nread bytes that were actually
					// filled.
					while ((nread = fis.read(dataBytes)) != -1) {
						md.update(dataBytes, 0, nread);
					}
				}
				byte[] mdbytes = md.digest();

				// convert the byte to hex format
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < mdbytes.length; i++) {
					// Adding 0x100 forces three hex digits, so dropping the first keeps a leading
					// zero; byte 0x0a gives "10a", then "0a".
					sb.append(Integer.toString((mdbytes[i] & 0xff) + 0x100, 16)
							.substring(1));
				}
				str = sb.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}
}

package com.galvotra.shootthemessenger.host;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Test host: the SMS-DELIVER PDUs a phone's radio hands to SMS_RECEIVED (3GPP TS 23.040), with the
 * text in UCS-2; several parts carry a concatenation header.
 */
public final class Pdu {
	private Pdu() {
	}

	/** One PDU per part of the text, from a national number (digits only). */
	public static Object[] deliver(String from, String... parts) {
		Object[] pdus = new Object[parts.length];
		for (int i = 0; i < parts.length; i++)
			pdus[i] = part(from, parts[i], parts.length, i + 1);
		return pdus;
	}

	private static byte[] part(String from, String text, int total, int seq) {
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		pdu.write(0); // no service centre address
		pdu.write(total > 1 ? 0x44 : 0x04); // SMS-DELIVER, with a user data header for parts
		// The address length counts digits, not octets: "12345" gives 5.
		pdu.write(from.length());
		pdu.write(0x81); // national number
		// Digits go in swapped pairs, an odd count padded with F: "12345" is written 0x21 0x43
		// 0xF5.
		String digits = from.length() % 2 == 0 ? from : from + "F";
		for (int i = 0; i < digits.length(); i += 2)
			pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
		pdu.write(0); // protocol identifier
		pdu.write(0x08); // UCS-2
		pdu.writeBytes(new byte[] { 0x62, 0x21, 0x21, 0x21, 0x00, 0x00, 0x00 }); // time stamp
		byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
		// Five header octets: element 0, three long, reference 42, part count, part number from 1.
		byte[] header = total > 1 ? new byte[] { 5, 0, 3, 42, (byte) total, (byte) seq } : new byte[0];
		// Octets, header included: 140 hold 70 characters, 67 with the header.
		pdu.write(header.length + body.length);
		pdu.writeBytes(header);
		pdu.writeBytes(body);
		return pdu.toByteArray();
	}
}

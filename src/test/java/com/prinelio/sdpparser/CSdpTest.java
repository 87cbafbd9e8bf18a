/*
 * JUnit tests for CSdp. A full sample with session and media sections is parsed and checked field
 * by field, written back unchanged with toString, and queried per media type. The outputs of
 * Create and CreateWithSrtp are compared with complete expected texts, and malformed inputs must
 * make Parse return false. Each test parses into a new or cleared CSdp, so tests share only the
 * constant texts.
 */
package com.prinelio.sdpparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CSdpTest
{
	/**
	 * The round-trip test needs toString to reproduce this text exactly, so the line order and the
	 * CRLF endings here must match what toString writes. The audio section has its own direction
	 * and a crypto attribute, while the video section has neither, which drives the fallback and
	 * null checks below.
	 */
	private static final String FULL =
		"v=0\r\n" +
		"o=alice 2890844526 2890842807 IN IP4 192.0.2.10\r\n" +
		"s=Seminar\r\n" +
		"i=A seminar on SDP\r\n" +
		"u=http://www.example.com/seminars/sdp.pdf\r\n" +
		"e=j.doe@example.com (Jane Doe)\r\n" +
		"e=j.roe@example.com\r\n" +
		"p=+1 617 555-6011\r\n" +
		"c=IN IP4 233.252.0.1/127/3\r\n" +
		"b=CT:128\r\n" +
		"t=2873397496 2873404696\r\n" +
		"r=7d 1h 0 25h\r\n" +
		"z=2882844526 -1h 2898848070 0\r\n" +
		"k=clear:abc\r\n" +
		"a=recvonly\r\n" +
		"m=audio 49170 RTP/AVP 0 8\r\n" +
		"i=voice\r\n" +
		"c=IN IP4 192.0.2.20\r\n" +
		"b=AS:64\r\n" +
		"k=prompt\r\n" +
		"a=rtpmap:0 PCMU/8000\r\n" +
		"a=crypto:1 AES_CM_128_HMAC_SHA1_80 inline:PS1uQCVeeCFCanVmcjkpPywjNWhcYD0mXXtxaVBR\r\n" +
		"a=sendonly\r\n" +
		"m=video 51372/2 RTP/AVP 99\r\n" +
		"i=camera\r\n" +
		"c=IN IP4 192.0.2.30\r\n" +
		"b=AS:256\r\n" +
		"k=clear:xyz\r\n" +
		"a=rtpmap:99 h263-1998/90000\r\n";

	private static final String OFFER_HEAD =
		"v=0\r\n" +
		"o=sdpagent 1 2 IN IP4 192.0.2.1\r\n" +
		"s=prinelio\r\n" +
		"c=IN IP4 192.0.2.1\r\n" +
		"t=0 0\r\n";

	/**
	 * Asserting Parse here makes a parse failure show up at once rather than as a null field
	 * later.
	 */
	private static CSdp ParseFull()
	{
		CSdp clsSdp = new CSdp();
		assertTrue(clsSdp.Parse(FULL));
		return clsSdp;
	}

	@Test
	public void ParseReadsSessionAndMediaLines()
	{
		CSdp clsSdp = ParseFull();
		assertEquals("0", clsSdp.m_strVersion);
		assertEquals("alice", clsSdp.m_clsOrigin.m_strUserName);
		assertEquals("192.0.2.10", clsSdp.m_clsOrigin.m_strUnicastAddress);
		assertEquals("Seminar", clsSdp.m_strSessionName);
		assertEquals("A seminar on SDP", clsSdp.m_strSessionInformation);
		assertEquals("http://www.example.com/seminars/sdp.pdf", clsSdp.m_strUri);
		assertEquals(2, clsSdp.m_clsEmailList.size());
		assertEquals("+1 617 555-6011", clsSdp.m_clsPhoneList.get(0));
		assertEquals(127, clsSdp.m_clsConnection.m_iMulticastTtl);
		assertEquals(3, clsSdp.m_clsConnection.m_iMulticastNum);
		assertEquals("128", clsSdp.m_clsBandWidthList.get(0).m_strBandWidth);
		assertEquals("7d 1h 0 25h", clsSdp.m_clsTimeList.get(0).m_clsRepeatTimeList.get(0));
		assertEquals("2882844526 -1h 2898848070 0", clsSdp.m_strTimeZone);
		assertEquals("abc", clsSdp.m_clsEncryptionKey.m_strKey);
		assertEquals("recvonly", clsSdp.m_clsAttributeList.get(0).m_strName);
		assertEquals(2, clsSdp.m_clsMediaList.size());

		CSdpMedia clsAudio = clsSdp.m_clsMediaList.get(0);
		assertEquals("voice", clsAudio.m_strTitle);
		assertEquals("192.0.2.20", clsAudio.m_clsConnection.m_strAddr);
		assertEquals("AS", clsAudio.m_clsBandWidthList.get(0).m_strType);
		assertEquals("prompt", clsAudio.m_clsEncryptionKey.m_strMethod);
		// The value "prompt" has no colon, so only the method is set and the key stays null.
		assertNull(clsAudio.m_clsEncryptionKey.m_strKey);
		assertEquals("0 PCMU/8000", clsAudio.m_clsAttributeList.get(0).m_strValue);
		// The audio port has no "/n" part, so the port count is -1, while the video port 51372/2
		// gives port 51372 and count 2.
		assertEquals(-1, clsAudio.m_iNumberOfPort);

		CSdpMedia clsVideo = clsSdp.m_clsMediaList.get(1);
		assertEquals(51372, clsVideo.m_iPort);
		assertEquals(2, clsVideo.m_iNumberOfPort);
		assertEquals("RTP/AVP", clsVideo.m_strProtocol);
		assertEquals("99", clsVideo.m_clsFmtList.get(0));
		assertEquals("camera", clsVideo.m_strTitle);
		assertEquals("xyz", clsVideo.m_clsEncryptionKey.m_strKey);
	}

	@Test
	public void ToStringWritesBackTheParsedText()
	{
		assertEquals(FULL, ParseFull().toString());
	}

	@Test
	public void GetIpAndGetPortPerMediaType()
	{
		CSdp clsSdp = ParseFull();
		// GetIp returns the session c= address even though each media section has its own c= line.
		assertEquals("233.252.0.1", clsSdp.GetIp());
		assertEquals(49170, clsSdp.GetPort("audio"));
		assertEquals(51372, clsSdp.GetPort("video"));
		// A media type with no m= line gives -1.
		assertEquals(-1, clsSdp.GetPort("text"));
	}

	@Test
	public void GetDirectionFallsBackToTheSession()
	{
		CSdp clsSdp = ParseFull();
		// Audio has its own a=sendonly, but video has no direction attribute, so the session's
		// a=recvonly is returned.
		assertEquals("sendonly", clsSdp.GetDirection("audio"));
		assertEquals("recvonly", clsSdp.GetDirection("video"));
	}

	@Test
	public void GetSrtpKeyAndAlgorithmFromCrypto()
	{
		CSdp clsSdp = ParseFull();
		// The key is the text after "inline:" and the algorithm is the crypto line's second token.
		assertEquals("PS1uQCVeeCFCanVmcjkpPywjNWhcYD0mXXtxaVBR", clsSdp.GetSrtpKey("audio"));
		assertEquals("AES_CM_128_HMAC_SHA1_80", clsSdp.GetSrtpAlgorithm("audio"));
		assertNull(clsSdp.GetSrtpKey("video"));
		assertNull(clsSdp.GetSrtpAlgorithm("video"));
	}

	@Test
	public void ClearLeavesNothingForTheNextParse()
	{
		CSdp clsSdp = ParseFull();
		// Parsing a smaller text after Clear must round-trip exactly, which shows that no emails,
		// media or attributes from FULL remain.
		clsSdp.Clear();
		String strText = OFFER_HEAD + "m=audio 4000 RTP/AVP 0\r\n";
		assertTrue(clsSdp.Parse(strText));
		assertEquals(strText, clsSdp.toString());
	}

	@Test
	public void CreateBuildsTheAudioOffer()
	{
		// Codecs 0, 8 and 18 become PCMU, PCMA and G729 rtpmap lines, and payload 101 with its
		// fmtp line follows them.
		int arrCodec[] = {0, 8, 18};
		assertEquals(OFFER_HEAD +
			"m=audio 4000 RTP/AVP 0 8 18 101\r\n" +
			"a=rtpmap:0 PCMU/8000\r\n" +
			"a=rtpmap:8 PCMA/8000\r\n" +
			"a=rtpmap:18 G729/8000\r\n" +
			"a=rtpmap:101 telephone-event/8000\r\n" +
			"a=fmtp:101 0-15\r\n" +
			"a=sendrecv\r\n",
			CSdp.Create("192.0.2.1", 4000, "sendrecv", arrCodec).toString());

		// A null direction leaves out the direction attribute, and an empty codec array still
		// yields payload 0 before 101. The media's own toString has no leading "m=".
		CSdpMedia clsMedia = CSdp.Create("192.0.2.1", 4000, null, new int[0]).m_clsMediaList.get(0);
		assertEquals("audio 4000 RTP/AVP 0 101\r\n" +
			"a=rtpmap:0 PCMU/8000\r\n" +
			"a=rtpmap:101 telephone-event/8000\r\n" +
			"a=fmtp:101 0-15\r\n",
			clsMedia.toString());
	}

	@Test
	public void CreateWithSrtpAddsCryptoLines()
	{
		// With one algorithm, the expected offer uses RTP/SAVP and adds a single crypto line,
		// numbered 1, after the direction.
		int arrCodec[] = {0, 8};
		assertEquals(OFFER_HEAD +
			"m=audio 4000 RTP/SAVP 18 101\r\n" +
			"a=rtpmap:18 G729/8000\r\n" +
			"a=rtpmap:101 telephone-event/8000\r\n" +
			"a=fmtp:101 0-15\r\n" +
			"a=sendrecv\r\n" +
			"a=crypto:1 AES_CM_128_HMAC_SHA1_80 inline:KEY\r\n",
			CSdp.CreateWithSrtp("192.0.2.1", 4000, "sendrecv", arrCodec, "AES_CM_128_HMAC_SHA1_80", "KEY").toString());

		// With an algorithm array, the expected offer has an RTP/SAVP section whose crypto lines
		// are numbered 1 and 2 in array order, followed by a plain RTP/AVP section with the same
		// port and codecs.
		String arrAlgorithm[] = {"AES_CM_128_HMAC_SHA1_80", "AES_CM_128_HMAC_SHA1_32"};
		assertEquals(OFFER_HEAD +
			"m=audio 4000 RTP/SAVP 0 8 101\r\n" +
			"a=rtpmap:0 PCMU/8000\r\n" +
			"a=rtpmap:8 PCMA/8000\r\n" +
			"a=rtpmap:101 telephone-event/8000\r\n" +
			"a=fmtp:101 0-15\r\n" +
			"a=sendrecv\r\n" +
			"a=crypto:1 AES_CM_128_HMAC_SHA1_80 inline:KEY\r\n" +
			"a=crypto:2 AES_CM_128_HMAC_SHA1_32 inline:KEY\r\n" +
			"m=audio 4000 RTP/AVP 0 8 101\r\n" +
			"a=rtpmap:0 PCMU/8000\r\n" +
			"a=rtpmap:8 PCMA/8000\r\n" +
			"a=rtpmap:101 telephone-event/8000\r\n" +
			"a=fmtp:101 0-15\r\n" +
			"a=sendrecv\r\n",
			CSdp.CreateWithSrtp("192.0.2.1", 4000, "sendrecv", arrCodec, arrAlgorithm, "KEY").toString());
	}

	@Test
	public void KeyWithColonsStaysWhole()
	{
		// Only the first colon separates the method from the key, so URIs with colons stay whole
		// at both session and media level and still round-trip.
		String strText = OFFER_HEAD +
			"k=uri:https://keys.example/k1\r\n" +
			"m=audio 4000 RTP/AVP 0\r\n" +
			"k=uri:https://keys.example/k2\r\n";
		CSdp clsSdp = new CSdp();
		assertTrue(clsSdp.Parse(strText));
		assertEquals("https://keys.example/k1", clsSdp.m_clsEncryptionKey.m_strKey);
		assertEquals("https://keys.example/k2", clsSdp.m_clsMediaList.get(0).m_clsEncryptionKey.m_strKey);
		assertEquals(strText, clsSdp.toString());
	}

	@Test
	public void ParseFailsOnMalformedLines()
	{
		// Each input must fail: r= before any t=, o= without an address, b= without a colon, c=
		// without an address, m= without a protocol, empty text, and a blank line between lines.
		assertFalse(new CSdp().Parse("v=0\r\nr=7d 1h 0 25h\r\nt=0 0\r\n"));
		assertFalse(new CSdp().Parse("o=alice 1 2 IN IP4\r\n"));
		assertFalse(new CSdp().Parse("b=AS64\r\n"));
		assertFalse(new CSdp().Parse("c=IN IP4\r\n"));
		assertFalse(new CSdp().Parse("t=0 0\r\nm=audio 4000\r\n"));
		assertFalse(new CSdp().Parse(""));
		assertFalse(new CSdp().Parse("v=0\r\n\r\ns=call\r\n"));
	}
}

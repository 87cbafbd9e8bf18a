/*
 * Command-line example that either prints a local audio offer built from an address, a port and
 * payload type numbers, or parses an SDP file with CSdp and prints what it holds. For a file, it
 * prints the session IP, then each media line's port, direction, SRTP algorithm and key, looked up
 * by media name, and ends with the re-serialized text.
 */
import java.nio.file.Files;
import java.nio.file.Paths;

import com.prinelio.sdpparser.CSdp;
import com.prinelio.sdpparser.CSdpMedia;

/**
 * Reads an SDP file and prints what a caller asks of it, or prints a local audio offer.
 *   java -cp target/classes example/SdpExample.java FILE
 *   java -cp target/classes example/SdpExample.java offer IP PORT [CODEC...]
 */
public class SdpExample
{
	public static void main(String[] arrArg) throws Exception
	{
		if (arrArg.length >= 3 && arrArg[0].equals("offer"))
		{
			// Every argument after the port is a codec number, so with exactly three arguments the
			// array is empty.
			int arrCodec[] = new int[arrArg.length - 3];
			for (int i = 0; i < arrCodec.length; i++)
			{
				arrCodec[i] = Integer.parseInt(arrArg[i + 3]);
			}
			// The offer's direction is always sendrecv here.
			System.out.print(CSdp.Create(arrArg[1], Integer.parseInt(arrArg[2]), "sendrecv", arrCodec).toString());
			return;
		}

		// Parse splits on CRLF, and files on disk often end their lines in LF alone.
		String strText = String.join("\r\n", Files.readAllLines(Paths.get(arrArg[0]))) + "\r\n";
		CSdp clsSdp = new CSdp();
		if (!clsSdp.Parse(strText))
		{
			System.out.println("parse failed");
			System.exit(1);
		}

		System.out.println("ip: " + clsSdp.GetIp());
		// The media list is checked for null before it is walked, so a file with no media lines
		// still prints its IP and text.
		if (clsSdp.m_clsMediaList != null)
		{
			for (CSdpMedia clsMedia : clsSdp.m_clsMediaList)
			{
				String strMedia = clsMedia.m_strMedia;
				System.out.println(strMedia + ": port " + clsSdp.GetPort(strMedia)
					+ ", direction " + clsSdp.GetDirection(strMedia)
					+ ", srtp " + clsSdp.GetSrtpAlgorithm(strMedia)
					+ ", key " + clsSdp.GetSrtpKey(strMedia));
			}
		}
		System.out.print(clsSdp.toString());
	}
}

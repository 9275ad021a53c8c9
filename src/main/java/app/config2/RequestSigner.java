package app.config2;

import com.rentatec.agh.xxy.wqe.xxx.Utils;

import java.util.HashMap;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class RequestSigner {
	public RequestSigner() {
	}

	public static void init() { }

	// Builds a string from request parameters and the current time; the result is not used.
	public static void sign(HashMap params) {
		String key = StringDecoder2.decode(new byte[] {
					}, 85)
			+ Utils.getMapValue(params, StringDecoder.decodeString(new byte[] {}, 86))
			+ StringDecoder2.decode(new byte[] {}, 199)
			+ Utils.getMapValue(params, StringDecoder.decodeString(new byte[] {}, 76))
			+ StringDecoder2.decode(new byte[] {}, 231)
			+ Utils.getMapValue(params, StringDecoder.decodeString(new byte[] {}, 63))
			+ StringDecoder.decodeString(new byte[] {}, 159) + Utils.getMapValue(params, StringDecoder2.decode(new byte[] {}, 157))
			+ StringDecoder2.decode(new byte[] {}, 69)
			+ Utils.getMapValue(params, StringDecoder.decodeString(new byte[] {}, 123))
			+ StringDecoder2.decode(new byte[] {}, 206)
			+ Utils.getMapValue(params, StringDecoder2.decode(new byte[] {}, 78))
			+ StringDecoder2.decode(new byte[] {}, 42)
			+ Utils.formatTime(System.currentTimeMillis(),StringDecoder.decodeString(new byte[] {}, 162));
		
		
	}
}

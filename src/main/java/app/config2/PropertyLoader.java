package app.config2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Properties;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class PropertyLoader {

	public static Properties current_properties;
	public static HashMap<String, Properties> sections;

	public static void parseLine(String line) {
		line = line.trim();
		if (line.matches(StringDecoder.decodeString(new byte[] {

								}, 96))) {

			String section=line.replaceFirst(StringDecoder2.decode(new byte[] {

										}, 167), 

								StringDecoder2.decode(new byte[] {

										}, 17));
			current_properties = new Properties();
			sections.put(section, current_properties);
		}
		else if (line.matches(StringDecoder.decodeString(new byte[] {

									}, 0))) {
			if (current_properties != null) {
				int i=line.indexOf('=');
				String name=line.substring(0, i).trim();
				String value=line.substring(i + 1).trim();
				current_properties.put(name, value);
			}
		}
	}

	public static String getValue(String name, String section) {
		if (!sections.containsKey(section)) {
			return null;
		}
		if (!sections.get(section).containsKey(name)) {
			return null;
		}
		return String.valueOf(sections.get(section).get(name));
	}

	public static void load(File file) throws IOException {
		sections = new HashMap<>();
		FileInputStream in=new FileInputStream(file);
		InputStreamReader ir=new InputStreamReader(in);
		BufferedReader bf=new BufferedReader(ir);
		String line=null;
		while ((line = bf.readLine()) != null) {
			parseLine(line);
		}
		in.close();
	}
}

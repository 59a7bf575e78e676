// Part of stubs/server: a small working replacement of the shop's servers, which cannot be had.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Tiny JSON writer and reader. The writer takes Map, List, String, Number, Boolean and null; the
 * reader gives back LinkedHashMap, ArrayList, String, Long/Double, Boolean and null.
 */
public final class Json {

	private Json() {
	}

	/** A map in insertion order from key, value, key, value, ... */
	public static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	public static String write(Object v) {
		StringBuilder sb = new StringBuilder();
		write(sb, v);
		return sb.toString();
	}

	@SuppressWarnings("unchecked")
	private static void write(StringBuilder sb, Object v) {
		if (v == null) {
			sb.append("null");
		} else if (v instanceof String) {
			string(sb, (String) v);
		} else if (v instanceof Number || v instanceof Boolean) {
			sb.append(v.toString());
		} else if (v instanceof Map) {
			sb.append('{');
			boolean first = true;
			for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) {
				if (!first) {
					sb.append(',');
				}
				first = false;
				string(sb, e.getKey());
				sb.append(':');
				write(sb, e.getValue());
			}
			sb.append('}');
		} else if (v instanceof List) {
			sb.append('[');
			boolean first = true;
			for (Object o : (List<Object>) v) {
				if (!first) {
					sb.append(',');
				}
				first = false;
				write(sb, o);
			}
			sb.append(']');
		} else {
			string(sb, v.toString());
		}
	}

	private static void string(StringBuilder sb, String s) {
		sb.append('"');
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '"':
				sb.append("\\\"");
				break;
			case '\\':
				sb.append("\\\\");
				break;
			case '\n':
				sb.append("\\n");
				break;
			case '\r':
				sb.append("\\r");
				break;
			case '\t':
				sb.append("\\t");
				break;
			default:
				if (c < 0x20) {
					sb.append(String.format("\\u%04x", (int) c));
				} else {
					sb.append(c);
				}
			}
		}
		sb.append('"');
	}

	public static Object parse(String text) {
		Reader r = new Reader(text);
		r.space();
		Object v = r.value();
		r.space();
		if (r.pos != text.length()) {
			throw r.fail("trailing text");
		}
		return v;
	}

	private static final class Reader {
		final String s;
		int pos;

		Reader(String s) {
			this.s = s;
		}

		IllegalArgumentException fail(String what) {
			return new IllegalArgumentException("JSON: " + what + " at " + pos);
		}

		void space() {
			while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) {
				pos++;
			}
		}

		void expect(char c) {
			space();
			if (pos >= s.length() || s.charAt(pos) != c) {
				throw fail("expected '" + c + "'");
			}
			pos++;
		}

		Object value() {
			space();
			if (pos >= s.length()) {
				throw fail("unexpected end");
			}
			char c = s.charAt(pos);
			if (c == '{') {
				pos++;
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				space();
				if (s.charAt(pos) == '}') {
					pos++;
					return m;
				}
				while (true) {
					space();
					String k = str();
					expect(':');
					m.put(k, value());
					space();
					char d = s.charAt(pos++);
					if (d == '}') {
						return m;
					}
					if (d != ',') {
						throw fail("expected ',' or '}'");
					}
				}
			}
			if (c == '[') {
				pos++;
				List<Object> l = new ArrayList<Object>();
				space();
				if (s.charAt(pos) == ']') {
					pos++;
					return l;
				}
				while (true) {
					l.add(value());
					space();
					char d = s.charAt(pos++);
					if (d == ']') {
						return l;
					}
					if (d != ',') {
						throw fail("expected ',' or ']'");
					}
				}
			}
			if (c == '"') {
				return str();
			}
			if (s.startsWith("true", pos)) {
				pos += 4;
				return Boolean.TRUE;
			}
			if (s.startsWith("false", pos)) {
				pos += 5;
				return Boolean.FALSE;
			}
			if (s.startsWith("null", pos)) {
				pos += 4;
				return null;
			}
			int start = pos;
			while (pos < s.length() && "+-0123456789.eE".indexOf(s.charAt(pos)) >= 0) {
				pos++;
			}
			String num = s.substring(start, pos);
			if (num.isEmpty()) {
				throw fail("unexpected '" + c + "'");
			}
			if (num.indexOf('.') >= 0 || num.indexOf('e') >= 0 || num.indexOf('E') >= 0) {
				return Double.valueOf(num);
			}
			return Long.valueOf(num);
		}

		String str() {
			if (pos >= s.length() || s.charAt(pos) != '"') {
				throw fail("expected string");
			}
			pos++;
			StringBuilder sb = new StringBuilder();
			while (true) {
				if (pos >= s.length()) {
					throw fail("unterminated string");
				}
				char c = s.charAt(pos++);
				if (c == '"') {
					return sb.toString();
				}
				if (c != '\\') {
					sb.append(c);
					continue;
				}
				char e = s.charAt(pos++);
				switch (e) {
				case 'n':
					sb.append('\n');
					break;
				case 'r':
					sb.append('\r');
					break;
				case 't':
					sb.append('\t');
					break;
				case 'b':
					sb.append('\b');
					break;
				case 'f':
					sb.append('\f');
					break;
				case 'u':
					sb.append((char) Integer.parseInt(s.substring(pos, pos + 4), 16));
					pos += 4;
					break;
				default:
					sb.append(e);
				}
			}
		}
	}
}

/*
 * Part of the CIM object manager stand-in (the product's CIMOM, a host program, cannot be had): reads the
 * small MOF subset the schema and machine files use -- #pragma namespace, qualifier lists, class
 * declarations with typed, array and ref properties, and instance declarations with literal values.
 */
package standin.cimom;

import com.sun.wbem.cim.CIMClass;
import com.sun.wbem.cim.CIMDataType;
import com.sun.wbem.cim.CIMDateTime;
import com.sun.wbem.cim.CIMException;
import com.sun.wbem.cim.CIMInstance;
import com.sun.wbem.cim.CIMProperty;
import com.sun.wbem.cim.CIMValue;
import com.sun.wbem.cim.UnsignedInt16;
import com.sun.wbem.cim.UnsignedInt32;
import com.sun.wbem.cim.UnsignedInt8;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

class MofParser {
    private static final String[] TYPES = {"uint8", "sint8", "uint16", "sint16", "uint32", "sint32",
        "uint64", "sint64", "string", "boolean", "real32", "real64", "datetime", "char16"};

    private final Repository repository;
    private final String source;
    private final List<String> tokens = new ArrayList<String>();
    private int pos;
    private String namespace;

    MofParser(Repository repository, String source, String text) {
        this.repository = repository;
        this.source = source;
        tokenize(text);
    }

    void parse() throws CIMException {
        while (pos < tokens.size()) {
            if (accept("#pragma")) {
                String name = next();
                expect("(");
                String value = string(next());
                expect(")");
                if (name.equalsIgnoreCase("namespace")) namespace = value;
                continue;
            }
            Hashtable qualifiers = qualifiers();
            // Qualifier declarations are not read: they reach the error below, where a MOF
            // compiler would register them.
            if (accept("class")) parseClass(qualifiers);
            else if (accept("instance")) {
                expect("of");
                parseInstance();
            } else throw error("class or instance expected");
        }
    }

    private void parseClass(Hashtable qualifiers) throws CIMException {
        String name = next();
        String superName = accept(":") ? next() : null;
        CIMClass superClass = superName == null ? null : repository.getClassDef(namespace, superName);
        if (superName != null && superClass == null) throw error("unknown superclass " + superName);
        CIMClass cc = new CIMClass(name, superName);
        if (superClass != null) {
            cc.getAllProperties().addAll(superClass.getAllProperties());
            // Every superclass qualifier is copied down, including restricted ones such as
            // Abstract that MOF does not pass on to subclasses.
            cc.getQualifiers().putAll(superClass.getQualifiers());
        }
        cc.getQualifiers().putAll(qualifiers);
        expect("{");
        while (!accept("}")) {
            Hashtable q = qualifiers();
            String typeName = next();
            int type = typeCode(typeName);
            CIMDataType dataType;
            if (type < 0) {
                expect("ref");
                dataType = new CIMDataType(typeName);
            } else dataType = CIMDataType.getPredefinedType(type);
            String propName = next();
            if (accept("[")) {
                expect("]");
                dataType = CIMDataType.getPredefinedType(type + 14);
            }
            CIMValue value = accept("=") ? value(dataType) : null;
            expect(";");
            CIMProperty inherited = cc.getProperty(propName);
            boolean key = q.containsKey("key") || (inherited != null && inherited.isKey());
            cc.addProperty(new CIMProperty(propName, value, dataType, key));
        }
        expect(";");
        repository.addClass(namespace, cc);
    }

    private void parseInstance() throws CIMException {
        String className = next();
        CIMClass cc = repository.getClassDef(namespace, className);
        if (cc == null) throw error("unknown class " + className);
        CIMInstance ci = cc.newInstance();
        expect("{");
        while (!accept("}")) {
            String propName = next();
            expect("=");
            CIMProperty p = cc.getProperty(propName);
            ci.setProperty(propName, value(p == null ? null : p.getType()));
            expect(";");
        }
        expect(";");
        repository.addInstance(namespace, cc, ci);
    }

    private Hashtable qualifiers() throws CIMException {
        Hashtable q = new Hashtable();
        if (!accept("[")) return q;
        do {
            String name = next().toLowerCase();
            Object value = Boolean.TRUE;
            if (accept("(")) {
                value = literal(next(), null);
                expect(")");
            }
            q.put(name, value);
        } while (accept(","));
        expect("]");
        return q;
    }

    private CIMValue value(CIMDataType type) throws CIMException {
        if (accept("{")) {
            Vector v = new Vector();
            CIMDataType element = type == null ? null : CIMDataType.getPredefinedType(type.getType() - 14);
            while (!accept("}")) {
                v.addElement(literal(next(), element));
                accept(",");
            }
            return new CIMValue(v, type == null ? CIMDataType.getPredefinedType(CIMDataType.STRING_ARRAY) : type);
        }
        // Only one string literal is taken, so adjacent literals that MOF joins into one string
        // leave a token where ';' is expected.
        Object o = literal(next(), type);
        return o == null ? null : type == null ? new CIMValue(o) : new CIMValue(o, type);
    }

    private Object literal(String token, CIMDataType type) throws CIMException {
        if (token.equals("null")) return null;
        if (token.equalsIgnoreCase("true") || token.equalsIgnoreCase("false"))
            return Boolean.valueOf(token.toLowerCase()).booleanValue() ? Boolean.TRUE : Boolean.FALSE;
        if (token.startsWith("\"")) {
            String s = string(token);
            return type != null && type.getType() == CIMDataType.DATETIME ? (Object) new CIMDateTime(s) : s;
        }
        long n;
        try {
            // A real literal such as 1.5 is one token that parseLong rejects with 'value
            // expected', so real32 and real64 values cannot be given.
            n = token.startsWith("0x") ? Long.parseLong(token.substring(2), 16) : Long.parseLong(token);
        } catch (NumberFormatException e) {
            throw error("value expected, found " + token);
        }
        switch (type == null ? CIMDataType.UINT32 : type.getType()) {
            case CIMDataType.UINT8: return new UnsignedInt8((short) n);
            case CIMDataType.UINT16: return new UnsignedInt16((int) n);
            case CIMDataType.UINT32: return new UnsignedInt32(n);
            case CIMDataType.STRING: return token;
            default: return Long.valueOf(n);
        }
    }

    private static int typeCode(String name) {
        for (int i = 0; i < TYPES.length; i++)
            if (TYPES[i].equalsIgnoreCase(name)) return i;
        return -1;
    }

    private static String string(String token) {
        StringBuffer sb = new StringBuffer();
        for (int i = 1; i < token.length() - 1; i++) {
            char c = token.charAt(i);
            // A backslash keeps the next character as it is, so \n gives n rather than the newline
            // MOF means by it.
            if (c == '\\' && i + 1 < token.length() - 1) c = token.charAt(++i);
            sb.append(c);
        }
        return sb.toString();
    }

    private boolean accept(String t) {
        if (pos < tokens.size() && tokens.get(pos).equalsIgnoreCase(t)) {
            pos++;
            return true;
        }
        return false;
    }

    private void expect(String t) throws CIMException {
        if (!accept(t)) throw error("'" + t + "' expected");
    }

    private String next() throws CIMException {
        if (pos >= tokens.size()) throw error("unexpected end");
        return tokens.get(pos++);
    }

    private CIMException error(String message) {
        return new CIMException("CIM_ERR_FAILED", source + ": " + message + " (token " + pos + ")");
    }

    private void tokenize(String s) {
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            if (Character.isWhitespace(c)) i++;
            else if (s.startsWith("//", i)) i = end(s.indexOf('\n', i), s);
            else if (s.startsWith("/*", i)) i = end(s.indexOf("*/", i), s) + 2;
            else if (c == '"') {
                int j = i + 1;
                while (j < s.length() && s.charAt(j) != '"') j += s.charAt(j) == '\\' ? 2 : 1;
                tokens.add(s.substring(i, j + 1));
                i = j + 1;
            } else if (Character.isLetterOrDigit(c) || c == '_' || c == '#' || c == '-') {
                int j = i + 1;
                while (j < s.length() && (Character.isLetterOrDigit(s.charAt(j)) || s.charAt(j) == '_' || s.charAt(j) == '.')) j++;
                tokens.add(s.substring(i, j));
                i = j;
            } else {
                tokens.add(String.valueOf(c));
                i++;
            }
        }
    }

    private static int end(int i, String s) {
        return i < 0 ? s.length() : i;
    }
}

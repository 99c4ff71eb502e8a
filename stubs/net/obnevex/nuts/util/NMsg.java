// Stand-in for the unavailable nuts library: only the members this project calls.
package net.obnevex.nuts.util;

import java.util.function.Function;

/**
 * A message template whose "${body}" placeholders are replaced by
 * String.valueOf(resolver.apply(body)); the text around them is kept. An unclosed "${" is kept as
 * it is. The expansion is done by toString().
 */
public final class NMsg {

    private final String template;
    private final Function<String, ?> resolver;

    private NMsg(String template, Function<String, ?> resolver) {
        this.template = template;
        this.resolver = resolver;
    }

    public static NMsg ofV(String template, Function<String, ?> resolver) {
        return new NMsg(template, resolver);
    }

    @Override
    public String toString() {
        if (template == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        int pos = 0;
        while (pos < template.length()) {
            int start = template.indexOf("${", pos);
            int end = start < 0 ? -1 : template.indexOf('}', start + 2);
            if (end < 0) {
                sb.append(template, pos, template.length());
                break;
            }
            sb.append(template, pos, start);
            sb.append(resolver.apply(template.substring(start + 2, end)));
            pos = end + 1;
        }
        return sb.toString();
    }
}

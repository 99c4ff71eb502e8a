/*
 * Converts plain text into LaTeX-ready text by replacing Greek letters, the degree sign, percent,
 * underscore and line ends with LaTeX forms. main reads one fixed file and writes the converted
 * text beside it.
 */
package net.obnevex.research.tasks.antenna.array;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class LatexHelper {
    public static void main(String[] args) {
        try{
            String file="/home/researcher/research/projects/research-antenna-array-optimization/results/203-03-11-r04/array_config.txt";
            String in=new String(Files.readAllBytes(Paths.get(file)));
            // The output goes in the same directory with ".ltx" appended to the full name, so
            // array_config.txt becomes array_config.txt.ltx. Both the read and the write use the
            // platform default charset.
            Files.write(Paths.get(file).resolveSibling(
                    new File(file).getName()+".ltx"
            ),toLatex(in).getBytes());
        }catch (IOException e){
            // The IOException is rethrown unchecked, so a missing input file ends main with a
            // RuntimeException.
            throw new RuntimeException(e);
        }
    }

    /**
     * Maps one character at a time: each newline gets " \\" before it to force a LaTeX line break,
     * and Greek letters become inline math. Any character not listed is copied unchanged. For
     * example, "θ0=5°" becomes "${\theta}$0=5$^{\circ}$".
     */
    public static String toLatex(String any) {
        StringBuilder sb = new StringBuilder();
        for (char c : any.toCharArray()) {
            switch (c) {
                case '\n': {
                    sb.append(" \\\\\n");
                    break;
                }
                case 'λ': {
                    sb.append("${\\lambda}$");
                    break;
                }
                case 'θ': {
                    sb.append("${\\theta}$");
                    break;
                }
                case 'Ψ': {
                    sb.append("${\\Psi}$");
                    break;
                }
                case 'ρ': {
                    sb.append("${\\rho}$");
                    break;
                }
                case 'φ': {
                    sb.append("${\\phi}$");
                    break;
                }
                case '%': {
                    sb.append(" \\%");
                    break;
                }
                case '°': {
                    sb.append("$^{\\circ}$");
                    break;
                }
                case '_': {
                    sb.append("\\_");
                    break;
                }
                default: {
                    sb.append(c);
                }
            }
        }
        return sb.toString();
    }

}

/*
 * Logger opened on the given output file, passing false and true as its two flags; print takes a
 * collection of circles.
 */
package ch.epfl.lsir.nisb.sat;

import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingCircle;
import ch.epfl.lsir.nisb.dataAccess.tools.Logger;

import java.io.IOException;
import java.util.Collection;

public class VioSATPrinter extends Logger{
	public VioSATPrinter(String outputFile) throws IOException {
		super(outputFile, false, true);
	}
	
	public void print(Collection<MicroMappingCircle> vios){
		for(MicroMappingCircle circle : vios){
		}
	}
}

/*
 * Writes a graph's constraint violations as a CNF formula in the DIMACS text format, with one
 * clause per violation circle. print asks the detector for circles, then indexing numbers each
 * distinct correspondence from 1 in order of first appearance. It stops at maximumVariable and
 * drops the circles it cannot fully cover. Each clause lists the negated numbers of a circle's
 * correspondences, so a satisfying assignment turns off at least one correspondence per circle.
 * corrsIndex keeps these numbers after printing, so callers can map between numbers and
 * correspondences.
 */
package ch.epfl.lsir.nisb.data.graph.printer;

import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorresps;
import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingCircle;
import ch.epfl.lsir.nisb.algorithms.detector.ConstraintDetector;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.CollectionUtil;
import ch.epfl.lsir.nisb.tools.GraphUtil;

import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.bidimap.DualHashBidiMap;

public class GraphPrinterCNF extends GraphPrinter
{
	private ConstraintDetector detector;
	private BidiMap corrsIndex = new DualHashBidiMap();

	private int maximumVariable;
	private Collection<MicroMappingCircle> vios = new HashSet<MicroMappingCircle>();
	
	public GraphPrinterCNF(){
		this(1000000,1000000);
	}
	
	public GraphPrinterCNF(final int maximumVios, int maximumVariable){
	
		this.detector=new ConstraintDetector() {
			
			@Override
			public Collection<MicroMappingCircle> detect(GeneralGraph graph, MappingTarget corr) {
				throw new UnsupportedOperationException();
			}
			
			@Override
			public Collection<MicroMappingCircle> detect(GeneralGraph graph) {
				AttCorresps attCorresps = UtilManager.detector().detectMappings(graph);
				// The shared detector's negative circles and maximumVios are handed to
				// CollectionUtil.subRandomCollection, and its result is what gets printed.
				Collection<MicroMappingCircle> res=CollectionUtil.subRandomCollection(attCorresps.getCircles().getNegCircles(), maximumVios);
				return res;
			}
		};
		this.maximumVariable=maximumVariable;
	}
	
	public GraphPrinterCNF(ConstraintDetector detector){
		this.detector=detector;
		this.maximumVariable=1000000;
	}
	
	@Override
	public void print(GeneralGraph graph) throws IOException
	{
		vios=detector.detect(graph);
		this.indexing(graph, vios);
		// The seed comes from the shared random source and is written only as a comment line.
		int seed=UtilManager.rand().nextInt();
		
		this.println("c seed= "+seed);
		this.println("p cnf " + this.varSize(vios) + " "
				+ this.clauseSize(vios));
		for (MicroMappingCircle vio : vios)
		{
			for (MappingTarget corr : GraphUtil.getAttSeq(graph, vio))
			{
				// Example: a circle over correspondences numbered 3 and 7 yields the line "-3 -7
				// 0".
				this.print("-" +this.indexOfCorr(corr)+ " ");
			}
			this.println(0);
		}
		this.flush();
	}
	
	private int clauseSize(Collection<MicroMappingCircle> vios)
	{
		return vios.size();
	}
	
	private int varSize(Collection<MicroMappingCircle> vios)
	{
		return corrsIndex.size();
	}
	
	public int actualClauseSize(){
		return vios.size();
	}

	
	/**
	 * Example with maximumVariable 3: circle (A,B) gives A=1 and B=2. In the next circle (C,D), C
	 * gets 3 and the limit is hit at j=0, so that circle and every later one are removed from
	 * vios.
	 */
	private void indexing(GeneralGraph graph,
			Collection<MicroMappingCircle> vios)
	{
		corrsIndex.clear();
		Collection<MicroMappingCircle> chosens=new HashSet<MicroMappingCircle>();
		int i = 1;
		for (MicroMappingCircle vio : vios)
		{
			List<MappingTarget> corrs = GraphUtil.getAttSeq(graph, vio);
			int j;
			for (j = 0; j < corrs.size(); j++)
			{
				MappingTarget corr = corrs.get(j);
				if (!corrsIndex.containsKey(corr))
				{
					corrsIndex.put(corr, String.valueOf(i));
					i++;
					if(i>maximumVariable){
						break;
					}
				}
			}
		
			// stop once the variable limit was reached inside this violation
			if(j<corrs.size()){
				break;
			}
			chosens.add(vio);
		}
		// This trims the same collection that print stored in the vios field, so actualClauseSize
		// and the header's clause count cover only the kept circles.
		vios.retainAll(chosens);
	}

	private String indexOfCorr(MappingTarget corr)
	{
		assert (corrsIndex.containsKey(corr));
		return (String) corrsIndex.get(corr);
	}

	public boolean containsCorr(String index)
	{
		return corrsIndex.containsValue(index);
	}
	public boolean containsCorr(MappingTarget corr)
	{
		return corrsIndex.containsKey(corr);
	}
	
	public MappingTarget getCorr(String index)
	{
		// Inverse lookup: it returns the correspondence for a number given as a string, the form
		// stored in the map.
		return (MappingTarget) corrsIndex.getKey(index);
	}

}

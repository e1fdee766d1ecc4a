/*
 * Builds lookup indexes over the concepts, attributes and correspondences taken from a NisbGraph.
 * Correspondences are indexed by their unordered pair of attributes so that getQuality can look
 * one up either way round. They are also grouped into micro mappings keyed by the joined URIs of
 * the two concepts their attributes belong to. The graph constructor fills the indexes in a fixed
 * order, because grouping into micro mappings resolves concepts through the attribute index. The
 * setters replace the sets but do not rebuild any index.
 */
package ch.epfl.lsir.nisb.tools;

import ch.epfl.lsir.nisb.manager.UtilManager;

import eu.nisb.project.graph.NisbGraph;
import eu.nisb.project.objects.Attribute;
import eu.nisb.project.objects.Concept;
import eu.nisb.project.objects.Correspondence;
import eu.nisb.project.objects.MicroMapping;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ConceptRepository {
	Set<Concept>  cons = new HashSet<Concept>();
	Set<Attribute> atts = new HashSet<Attribute>();
	Set<Correspondence> cors = new HashSet<Correspondence>();
	Set<MicroMapping> mms = new HashSet<MicroMapping>();
	
	/**
	 * Maps an attribute URI to the concept that holds it; if a URI occurs in two concepts, the
	 * concept seen last wins.
	 */
	HashMap<String, Concept> attIndex;
	HashMap<Set<Attribute>, Correspondence> corIndex;
	/**
	 * Maps a concept-pair label from getConcatenateUri to the micro mapping that collects that
	 * pair's correspondences.
	 */
	Map<String, MicroMapping> mmIndex;

	public ConceptRepository() {
	}
	
	public ConceptRepository(NisbGraph g) {
		cons = g.getAllConcepts();
		atts = g.getAllAttributes();
		cors = g.getAllCorrespondences();
		
		//make attribute and correspondence indexes
		attIndex = new HashMap<String, Concept>();
		corIndex = new HashMap<Set<Attribute>, Correspondence>();
		
		// The attribute index has to be filled before populateMMs, which calls concept() for every
		// correspondence.
		populateAttIndex();
		populateCorIndex();
		populateMMs();
	}
	
	public void populateAttIndex(){
		for( Concept c : cons ){
			Set<Attribute> curAtt = c.getAttributes();
			for( Attribute a : curAtt ){
				attIndex.put(a.getUri(),c);
			}
		}
	}
	
	public void populateCorIndex(){
		for( Correspondence cor : cors ){
			// Only the first attribute on each side is used, so a correspondence with more
			// attributes is indexed by just one pair.
			Attribute leftAtt = (Attribute)cor.getLeftAttributes().toArray()[0];
			Attribute rightAtt = (Attribute)cor.getRightAttributes().toArray()[0];
			// The pair key is symmetric, so (a,b) and (b,a) share a key, and keeps unrelated pairs
			// apart.
			corIndex.put(pairKey(leftAtt, rightAtt), cor);
		}
	}
	
	public void populateMMs(){
		mmIndex = new HashMap<String, MicroMapping>();
		
		for( Correspondence cor : cors ){
			Attribute leftAtt = (Attribute)cor.getLeftAttributes().toArray()[0];
			Attribute rightAtt = (Attribute)cor.getRightAttributes().toArray()[0];
			
			// The label depends on the order of left and right: concepts "A" then "B" give "A_B",
			// and "B" then "A" give a separate mapping "B_A".
			String mmLabel = getConcatenateUri(concept(leftAtt),concept(rightAtt));
			
			if( !mmIndex.containsKey(mmLabel) ){
				MicroMapping mm = UtilManager.nisbUtil().newMicroMapping(mmLabel);
				mmIndex.put(mmLabel,mm);
			}
			// Correspondences between the same ordered pair of concepts build up in one micro
			// mapping.
			mmIndex.get(mmLabel).getCorrespondences().add(cor);
		}
		
		//put all MMs from index to mms
		for( MicroMapping mm : mmIndex.values() ){
			mms.add(mm);
		}
	}
	
	/**
	 * Returns null for an attribute whose URI was not indexed.
	 */
	public Concept concept(Attribute att){
		return attIndex.get(att.getUri());
	}
	
	public double getQuality(Attribute leftAtt, Attribute rightAtt){
		Set<Attribute> key = pairKey(leftAtt, rightAtt);
		// The lookup uses the same symmetric pair key as populateCorIndex, so (a,b) and (b,a)
		// match. No match gives 0.0.
		if( corIndex.containsKey(key)){
			return corIndex.get(key).getQuality();
		}
		return 0.0d;
	}
	
	/**
	 * Equal attributes collapse to a one-element set, so a self-pair has its own key, different
	 * from every two-attribute key.
	 */
	private static Set<Attribute> pairKey(Attribute a, Attribute b){
		Set<Attribute> key = new HashSet<Attribute>();
		key.add(a);
		key.add(b);
		return key;
	}
	
	public Set<Concept> getConcepts()     {
		return cons;
	}
	
	public void setConcepts(Set<Concept> cons ){
		this.cons = cons;
	}
	
	public Set<Attribute> getAttributes()    {
		return atts;
	}
	
	public void setAttributes(Set<Attribute> atts){
		this.atts = atts;
	}
	
	public Set<Correspondence> getCorrespondences(){
		return cors;
	}
	
	public void setCorrespondences( Set<Correspondence> cors ){
		this.cors = cors;
	}
	
	public Set<MicroMapping> getMicroMapping(){
		return mms;
	}
	
	public void setMms( Set<MicroMapping> mms ){
		this.mms = mms;
	}
	
	/**
	 * Joins both URIs with "_", for example "A_B". When one concept is null, the other's URI alone
	 * is returned, and when both are null the result is null.
	 */
	public static String getConcatenateUri(Concept c1, Concept c2) {
		if(c1 == null && c2 == null)
			return null;
		if(c1 == null)
			return c2.getUri();
		if(c2 == null)
			return c1.getUri();
		return c1.getUri() + "_" + c2.getUri();
	}
	
	public MicroMapping getMicroMapping( Concept c1, Concept c2 ){
		String uri = getConcatenateUri(c1,c2);
		return mmIndex.get(uri);
	}
	
}

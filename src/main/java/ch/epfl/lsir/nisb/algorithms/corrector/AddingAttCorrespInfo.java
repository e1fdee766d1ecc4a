/*
 * Holds one candidate attribute mapping: the edge label it belongs to, the source and target
 * attribute names, a weight and a priority. Every field can be changed through its setter after
 * construction.
 */
package ch.epfl.lsir.nisb.algorithms.corrector;

//record for a new inferred attribute mapping. 
public class AddingAttCorrespInfo {
String edgeLabel;
String sourceAtt;
String targetAtt;
double weight;
double addingPiority;

public AddingAttCorrespInfo(String edgeLabel,
    String sourceAtt, String targetAtt, double weight,
    double addingPiority) {
    
    this.edgeLabel = edgeLabel;
    this.sourceAtt = sourceAtt;
    this.targetAtt = targetAtt;
    this.weight = weight;
    this.addingPiority = addingPiority;
}

public String getEdgeLabel() {
    return edgeLabel;
}

public void setEdgeLabel(String edgeLabel) {
    this.edgeLabel = edgeLabel;
}

public String getSourceAtt() {
    return sourceAtt;
}

public void setSourceAtt(String sourceAtt) {
    this.sourceAtt = sourceAtt;
}

public String getTargetAtt() {
    return targetAtt;
}

public void setTargetAtt(String targetAtt) {
    this.targetAtt = targetAtt;
}

public double getWeight() {
    return weight;
}

public void setWeight(double weight) {
    this.weight = weight;
}

public double getAddingPiority() {
    return addingPiority;
}

public void setAddingPiority(double addingPiority) {
    this.addingPiority = addingPiority;
}

/**
 * Joins the edge label, source and target with "-attrib-", so equal fields give equal keys. For
 * example, edge "2-TO-1", source "a" and target "b" give "2-TO-1-attrib-a-attrib-b". A null field
 * appears as "null".
 */
public String getID(){
    return edgeLabel+"-attrib-"+sourceAtt+"-attrib-"+ targetAtt;
}



}

package edu.bu.lite.plot;

/**  Classes should implement this if they wish to be told when data in an EditablePlot object is modified. */
public interface EditListener {

    /** Called to inform the listener that data in a PlotData object, contained in the EditablePlot object, was modified.
        @param plot the plot that was modified.
        @param iset the index of the data set that was modified. */
    public void editDataModified(EditablePlot plot, int iset);
}

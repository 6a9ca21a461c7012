/*
 * Builds the strip of controls shown along the bottom edge of the explorer window. Each button or
 * combo choice only forwards to a SpectrumExplorer method, so the panel keeps no spectrum state of
 * its own. The spectrum-creating buttons build the new object here before handing it over.
 */
package edu.bu.lite.spex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SpexControlPanel extends JPanel {

	private SpectrumExplorer lab = null;
	/**
	 * The first entry is a prompt, and the listener resets the selection to it after each action.
	 */
	private JComboBox astronomyList = null;


	/**
	 * Renders and implements a UI to add and remove spectra.
	 */
	JPanel buttonPanel = null;
	
	
	/**
	 * Listeners capture the constructor parameter lab, which is the same object that is stored in
	 * the field.
	 */
	public SpexControlPanel(SpectrumExplorer lab) {
		this.lab = lab;
	
		buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout());

		buttonPanel.add(new JLabel("Add: "));
		
		//button: add a Blackbody spectrum
		JButton blackbody = new JButton("Blackbody");
        blackbody.addActionListener( new ActionListener(){ 
	        public void actionPerformed(ActionEvent e){
				// Total power is computed before the spectrum is added, and the blackbody table is
				// shown only afterwards.
				Blackbody bb = new Blackbody();
				bb.computeTotalPower();
				lab.addSpectrum(bb);
				lab.showBlackbodyTable();
        	}
        });
		buttonPanel.add(blackbody);
        //button: add a Power Law spectrum
        JButton  powerLaw = new JButton("Power Law");
        powerLaw.addActionListener( new ActionListener(){ 
	        public void actionPerformed(ActionEvent e){
        		PowerLaw pw = new PowerLaw(1., 1., .8);
        		// The label is set before addSpectrum, so the spectrum is already named when the
        		// explorer receives it.
        		pw.setLabel("Power Law");
        		lab.addSpectrum(pw);
        	}
        });
        buttonPanel.add(powerLaw);
        //open button
        JButton  fromFile = new JButton("Data file");
        fromFile.addActionListener( new ActionListener(){ 
	        public void actionPerformed(ActionEvent e){
				addFromFile();
        	}
        });
        buttonPanel.add(fromFile);
		//button: add a drawing
		
       JButton arbitrary = new JButton("Drawing");
        arbitrary.addActionListener( new ActionListener(){ 
	        public void actionPerformed(ActionEvent e){
					lab.addDrawing();
        	}
        });
        buttonPanel.add(arbitrary);
		
		//button: add element from table
		JButton element = new JButton("Element");
        element.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            	addElement();
            }
        });
        buttonPanel.add(element);
             
        
        //astronomy options
        String[] items = { "Astronomy ...", "H-R Diagram", "Hubble Tuning Fork", "Crab Nebula", "Ring Nebula" };
        astronomyList = new JComboBox(items);
        astronomyList.addActionListener( new ActionListener(){ 
			public void actionPerformed(ActionEvent ae){
				int idx = astronomyList.getSelectedIndex();
				
				// setSelectedIndex(0) below fires this listener again; this early return stops
				// that second event from acting.
				if(idx==0) return;
				else if (idx==1) {
					lab.showHRDiagram();
					// Resetting to the prompt lets the same entry be chosen again, because picking
					// an already selected item would not count as a change.
					astronomyList.setSelectedIndex(0);
				} else if (idx==2) {
					lab.showTuningFork();
					astronomyList.setSelectedIndex(0);
				} else if (idx==3) {
					lab.showCrab();
					astronomyList.setSelectedIndex(0);
				} else if (idx==4) {
					lab.showRing();
					astronomyList.setSelectedIndex(0);
				}
					
			}
        });
        buttonPanel.add(astronomyList);

		buttonPanel.add(new JLabel(" | "));
        //remove button
		JButton deleteButton = new JButton("Remove");
        deleteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
        		lab.removeSelectedSpectrum();
            }
        });
        buttonPanel.add(deleteButton);
        

		 
    	setLayout(new BorderLayout());
		// Puts the buttons in the BorderLayout south region.
		add("South", buttonPanel);

		// Draws a one-pixel black line along the top edge only.
		setBorder( BorderFactory.createMatteBorder(1,0,0,0, Color.black));
	}

    public void addFromFile() {
		lab.importFile();
	}

    public void addElement() {
 		lab.addElement();
	}
	
}

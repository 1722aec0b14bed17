/*
 * Small bordered panel showing read-only, word-wrapped text that hides itself when its text area
 * loses focus or is clicked. setText replaces the shown text, and the caller must make the panel
 * visible again after a hide.
 */
package tallatro.xslprofiler.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.EtchedBorder;

public class HintPanel extends JPanel
{

	private JTextArea textArea = null;

	public HintPanel ()
	{
		buildLayout ();
		setOpaque (true);
	}

	private void buildLayout ()
	{
		textArea = new JTextArea ();

		this.setLayout (new BorderLayout ());
		this.setBorder (new EtchedBorder ());
		this.setMinimumSize (new Dimension (204, 40));
		this.setPreferredSize (new Dimension (204, 40));
		this.setAutoscrolls (true);

		textArea.setBackground (new Color (255, 255, 153));
		textArea.setEditable (false);
		textArea.setLineWrap (true);
		// Placeholder text, shown until setText is called.
		textArea.setText ("Ein Text ");
		textArea.setWrapStyleWord (true);
		textArea.setMinimumSize (new Dimension (200, 40));
		textArea.setPreferredSize (new Dimension (200, 40));
		// Both listeners only hide the panel and stay registered, so the text area keeps its
		// content for the next time the panel is shown.
		textArea.addFocusListener (new FocusAdapter ()
		{
			@Override
			public void focusLost (FocusEvent e)
			{
				HintPanel.this.hideOnFocusLost (e);
			}
		});
		textArea.addMouseListener (new MouseAdapter ()
		{
			@Override
			public void mouseClicked (MouseEvent e)
			{
				HintPanel.this.hideOnMouseClicked (e);
			}
		});

		this.add (textArea, BorderLayout.CENTER);
	}

	private void hideOnFocusLost (FocusEvent evt)
	{
		this.setVisible (false);
	}

	private void hideOnMouseClicked (MouseEvent evt)
	{
		this.setVisible (false);
	}

	public void setText (String text)
	{
		textArea.setText (text);
	}

}

// Stand-in for the B4A runtime's SaxParser: raises <prefix>_endelement for each element, with the
// names of the elements that enclose it in Parents.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.collections.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.io.InputStream;
import java.util.ArrayDeque;

import javax.xml.parsers.SAXParserFactory;

/**
 * Only <prefix>_endelement is raised here; B4A's SaxParser also raises <prefix>_startelement, with
 * the element's attributes.
 */
public class SaxParser {
    public List Parents;
    private BA ba;

    public void Initialize(BA ba) {
        this.ba = ba;
        Parents = new List();
        Parents.Initialize();
    }

    public void Parse(InputStream in, final String eventPrefix) throws Exception {
        final String event = eventPrefix.toLowerCase(BA.cul) + "_endelement";
        final ArrayDeque<StringBuilderWrapper> texts = new ArrayDeque<>();
        SAXParserFactory.newInstance().newSAXParser().parse(in, new DefaultHandler() {
            @Override
            public void startElement(String uri, String localName, String qName, Attributes attributes) {
                texts.push(new StringBuilderWrapper());
                Parents.Add(qName);
            }

            @Override
            public void characters(char[] ch, int start, int length) {
                texts.peek().Append(new String(ch, start, length));
            }

            @Override
            public void endElement(String uri, String localName, String qName) {
                Parents.RemoveAt(Parents.getSize() - 1);
                ba.raiseEvent(null, event, uri, qName, texts.pop());
            }
        });
    }
}

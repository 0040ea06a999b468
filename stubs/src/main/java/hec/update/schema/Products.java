/* Stand-in for the outside update-check library (hec.update.schema), written from the program's calls. */
package hec.update.schema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Root of the update feed: the products on offer.
 * <pre>
 * &lt;products&gt;
 *   &lt;product name="..."&gt;
 *     &lt;channel id="..."&gt;
 *       &lt;build&gt;
 *         &lt;version major="2" minor="4" patch="1" betaNumber="2"/&gt;
 *         &lt;message&gt;optional text&lt;/message&gt;
 *         &lt;button name="download-linux" url="..."/&gt;
 *       &lt;/build&gt;
 *     &lt;/channel&gt;
 *   &lt;/product&gt;
 * &lt;/products&gt;
 * </pre>
 */
@XmlRootElement(name = "products")
@XmlAccessorType(XmlAccessType.FIELD)
public class Products
{
	@XmlElement(name = "product")
	private List<Product> _products = new ArrayList<>();

	/**
	 * @return the product with the given name (case ignored), or null.
	 */
	public Product getProduct(String name)
	{
		for (Product p : _products)
		{
			if (p.getName() != null && p.getName().equalsIgnoreCase(name))
			{
				return p;
			}
		}
		return null;
	}
}

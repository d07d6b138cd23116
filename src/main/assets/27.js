{
 "list": [
  {
   "japanese": "いい加減にしてください",
   "chinese": "请适可而止",
   "url": "http://www.service.example/oral/27_1.mp3"
  },
  {
   "japanese": "うるさいです",
   "chinese": "太吵了",
   "url": "http://www.service.example/oral/27_2.mp3"
  },
  {
   "japanese": "もう知らない",
   "chinese": "我不管了",
   "url": "http://www.service.example/oral/27_3.mp3"
  }
 ]
}